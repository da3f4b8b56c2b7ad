/*
 * Shows a dialog for choosing a target file size in megabytes, either typed in or picked from
 * preset rows built from CompressUtils.getCompressEmails. initViews binds the views and wires
 * three things: a live validation watcher, the confirm click that parses the size and reports it,
 * and one tappable row per preset. Tapping a row writes its size into the input, which runs the
 * watcher again. The presets array is filled in initViews and read back by the row click listener
 * through the index stored in each row's tag.
 */
package app.resolution

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.compress.BaseDialog
import app.compress.CompressUtils
import app.compress.SizeDescription
import androidx.core.content.ContextCompat
import app.util.DensityUtils
import com.lorretec.ThemeUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.video.compress.R
import java.util.Locale

class CompressSizeDialog : BaseDialog() {

    interface SizeSelectedListener {
        fun onSizeSelected(dialog: CompressSizeDialog, sizeMB: Int)
    }

    /**
     * View references stay null until initViews binds them, and the listeners below use !!, so
     * they rely on initViews having run.
     */
    private var sizeLayout: TextInputLayout? = null
    private var sizeEditText: TextInputEditText? = null
    private var fastSwitch: SwitchMaterial? = null
    private var fastHint: TextView? = null
    private var confirmButton: MaterialButton? = null
    private var listener: SizeSelectedListener? = null

    /**
     * The row click listener looks presets up by the index stored in each row's tag, so this array
     * must keep the order the rows were built in.
     */
    private lateinit var compressEmails: Array<SizeDescription>

    override fun getLayoutId(): Int = R.layout.dialog_compress_file_size

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt after a restart has lost its listener and can't be cancelled, so it
        // closes.
        if (listener == null) dismiss()
    }

    override fun initViews(view: View) {
        sizeLayout = view.findViewById(R.id.edit_size_layout)
        sizeEditText = view.findViewById(R.id.edit_size)
        fastSwitch = view.findViewById(R.id.sm_fast)
        fastHint = view.findViewById(R.id.tv_fast)
        confirmButton = view.findViewById(R.id.bt_confirm)
        val mailContainer = view.findViewById<LinearLayout>(R.id.mail_container)

        // Setup switch listener
        fastSwitch!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                fastHint!!.text = "Fast speed and acceptable quality"
            } else {
                fastHint!!.text = "Slow speed and high quality"
            }
        }

        // Setup text watcher for size validation
        sizeEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // The isErrorEnabled checks change the error only when validity flips, not on
                // every keystroke; text set from a preset row also passes through here.
                if (isSizeValid()) {
                    if (sizeLayout!!.isErrorEnabled) {
                        sizeLayout!!.error = ""
                        sizeLayout!!.isErrorEnabled = false
                    }
                } else {
                    if (!sizeLayout!!.isErrorEnabled) {
                        sizeLayout!!.isErrorEnabled = true
                        sizeLayout!!.error = "File size must be greater than 0"
                    }
                }
            }
        })

        // Setup confirm button
        confirmButton!!.setOnClickListener(View.OnClickListener {
            // sizeMB stays 0 when the text is null, when toInt rejects it after trimming
            // characters up to the space, or when it is "0"; for example " 40 " gives 40 and "abc"
            // gives 0.
            var sizeMB = 0

            // Get size from input
            val editable = sizeEditText!!.getText()
            if (editable != null) {
                try {
                    val text = editable.toString().trim { it <= ' ' }
                    sizeMB = text.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            // Use default if no size was entered
            if (sizeMB == 0) {
                sizeMB = 25
            }

            // The dialog is not dismissed here; the listener receives it, and nothing is reported
            // when no listener is set.
            listener?.onSizeSelected(this@CompressSizeDialog, sizeMB)
        })

        // Load predefined sizes
        val context = requireContext()
        compressEmails = CompressUtils.getCompressEmails(context)
        val height = DensityUtils.dpToPx(context, 48f)

        for (i in compressEmails.indices) {
            val emailOption = compressEmails[i]
            // A preset with sizeMegabytes 25 gets a label starting "25MB - " followed by its
            // description, formatted in the default locale.
            val text = "%dMB - %s".format(
                Locale.getDefault(),
                emailOption.sizeMegabytes,
                emailOption.description
            )

            val optionView = createOptionView(context!!, text, i)
            optionView.setOnClickListener(emailClickListener)

            // Rows are added in preset order, each 48 dp tall and as wide as the container.
            mailContainer.addView(
                optionView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height
                )
            )
        }
    }

    /**
     * This listener is created along with the dialog instance, so it exists before initViews
     * attaches it to the rows. It parses the string tag written by createOptionView back into an
     * index, and any failure is printed and ignored.
     */
    private val emailClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            try {
                val index = view.tag.toString().toInt()
                val option = compressEmails[index]
                sizeEditText!!.setText(option.sizeMegabytes.toString())
                sizeEditText!!.setSelection(sizeEditText!!.text!!.length)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds one preset row with 8 dp horizontal padding and the theme's selectable background for
     * touch feedback, storing the index as a string tag for the row click listener.
     */
    fun createOptionView(context: Context, text: String, index: Int): TextView {
        val padding = DensityUtils.dpToPx(context, 8f)

        val selectableBackground = ThemeUtils.getSelectableBackground(context)

        val optionView = TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.text))
            this.textSize = 15f
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, 0, padding, 0)
            setBackgroundResource(selectableBackground)
            this.text = text
            tag = index.toString()
        }
        return optionView
    }

    /**
     * Returns false for null views, null or empty text, text that toInt rejects (including any
     * surrounding spaces) and values of 0 or below.
     */
    fun isSizeValid(): Boolean {
        if (sizeEditText == null) return false
        val text = sizeEditText!!.getText()
        if (text == null) return false

        val sizeStr = text.toString()
        if (TextUtils.isEmpty(sizeStr)) return false

        val size = parseSize(sizeStr)
        return size > 0 // Valid if greater than 0
    }

    /**
     * Returns 0 for anything toInt rejects, such as "12.5" or a number beyond Int range, and
     * callers treat 0 as invalid.
     */
    fun parseSize(sizeStr: String): Int {
        try {
            return sizeStr.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Must be called before the dialog is created, since onCreate dismisses a dialog with no
     * listener.
     */
    fun setListener(listener: SizeSelectedListener?) {
        this.listener = listener
    }
}
