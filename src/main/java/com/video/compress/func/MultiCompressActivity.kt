/*
 * Lets the user choose how to compress one or more videos and then starts that compression. The
 * videos arrive as a URI list extra or as the intent's single data URI. The view model loads their
 * details, and two flows it exposes are observed for the loading state and the video list. Six
 * radio views act as one exclusive group: three quick modes, target size, target resolution and
 * custom. The custom settings are edited through picker dialogs. Pressing compress first checks
 * the notification permission, then shows the options dialog. Its callback builds a profile and a
 * task, queues the task in CompressManager and hands off to the processing screen.
 */
package com.video.compress.func

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.compress.CompressUtils
import app.compress.ResolutionPicker
import app.compress.result.VideoPreviewAdapter
import app.dialog.ListPickerDialog
import app.output.CompressOptionsDialog
import app.resolution.CompressSizeDialog
import app.ui.FormatUtils
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.binding2.CompressMultiBinding
import app.util.ToastHelper
import com.lorretec.AndroidUtils
import com.github.daldeno.base.BaseVBActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.video.compress.R
import com.video.compress.func.view.RadioView
import com.video.compress.model.OutputNameConfig
import com.video.compress.model.SimpleCompressType
import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.SimpleQuality
import compress.CompressManager
import compress.profile.CommonProfile
import compress.profile.CompressProfile
import compress.profile.CompressProfile.CustomCompressProfile
import compress.profile.CompressProfile.FileSizeCompressProfile
import compress.profile.CompressProfile.QuickCompressProfile
import compress.profile.CompressProfile.ResolutionCompressProfile
import compress.profile.CompressTask
import compress.profile.CustomSettings
import compress.profile.TargetResolution
import compress.profile.TargetResolution.PixelTargetResolution
import kotlinx.coroutines.launch
import java.util.Locale

class MultiCompressActivity : BaseVBActivity<CompressMultiBinding>() {

    companion object {
        const val TAG = "MultiCompress"

        const val DELAY_MS = 250

        @JvmStatic
        fun start(activity: Activity, uris: ArrayList<Uri>?) {
            try {
                val intent = Intent(activity, MultiCompressActivity::class.java)
                intent.putParcelableArrayListExtra("_data", uris)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val viewModel: MultiCompressViewModel by viewModels()

    /**
     * Assigned in initViews only after at least one URI was found.
     */
    private lateinit var videoUris: ArrayList<Uri>

    private lateinit var resolutionHelper: ResolutionPicker

    /**
     * Starts at the default and is replaced in setupViews when the view model has a positive width
     * and height.
     */
    private var targetResolution: TargetResolution = TargetResolution.getDefault()

    /**
     * Mutated by the fps, speed, CRF and resolution pickers, and read when the compress callback
     * builds a custom profile.
     */
    val customSettings: CustomSettings = CustomSettings()

    private lateinit var customResolutionHelper: ResolutionPicker

    /**
     * Built in setupViews and used by uncheckOtherRadios to keep exactly the tapped radio checked.
     */
    private lateinit var radioGroup: Array<RadioView>

    /**
     * Set only when the single data URI was used because the list extra was null or empty.
     */
    private var hasSingleUri = false

    private var adapter: VideoPreviewAdapter? = null

    override fun createBinding(): CompressMultiBinding {
        return CompressMultiBinding.inflate(layoutInflater)
    }

    /**
     * The order matters here. Both pickers must exist before setupViews, which calls
     * refreshDisplay on them. The observers are attached before loadVideoInformation starts.
     */
    override fun initViews() {
        InsetsPaddingHelper.applyCardBottomInsets(
            binding!!.layoutRoot,
            binding!!.layoutBottom
        )

        val uris = ArrayList<Uri>()
        val data = this.intent.getParcelableArrayListExtra<Uri>("_data")
        // The list extra wins. The intent's data URI is used only when that list is null or empty.
        if (data.isNullOrEmpty()) {
            val singleUri = this.intent.data
            if (singleUri != null) {
                uris.add(singleUri)
                this.hasSingleUri = true
            }
        } else {
            uris.addAll(data)
        }

        // Nothing usable was passed, so the screen closes before any lateinit field is touched.
        if (uris.isEmpty()) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show()
            this.finish()
            return
        }

        this.videoUris = uris

        // Two separate pickers: this one drives the resolution mode through targetResolution, the
        // next one the custom mode through customSettings.resolution.
        this.resolutionHelper = ResolutionPicker(this, targetResolution, binding!!.tvTargetResolution!!)
        this.customResolutionHelper = ResolutionPicker(this, customSettings.resolution, binding!!.itResolution)

        setupViews()
        observeViewModel()

        viewModel.loadVideoInformation(this, videoUris)

        loadBannerAd(binding!!.adContainer)
    }

    private fun setupViews() {
        // The click does not compress directly; it goes through the permission step, which always
        // ends in proceedCompress.
        binding!!.compress.setOnClickListener { this.checkNotificationPermission() }

        radioGroup = arrayOf(
            binding!!.rvSmall,
            binding!!.rvMedium,
            binding!!.rvLarge,
            binding!!.rvSize,
            binding!!.rvResolution,
            binding!!.rvCustom
        )

        for (radioView in radioGroup) {
            radioView.setOnRadioManualCheckChangeListener(this.radioListener)
        }

        adapter = VideoPreviewAdapter()
        binding!!.recyclerViewPreview.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding!!.recyclerViewPreview.adapter = adapter

        binding!!.ivBack.setOnClickListener { this.onBackPressedDispatcher.onBackPressed() }

        // Medium is the initial choice; a restored compress type at the end of this method can
        // replace it.
        binding!!.rvMedium.setCheckForManualListener()

        // Each custom item opens its dialog and also checks rvCustom, so editing any custom value
        // switches the mode to Custom.
        binding!!.itResolution.setOnClickListener {
            customResolutionHelper.showDialog()

            binding!!.rvCustom.setCheckForManualListener()
        }

        binding!!.itFps.setOnClickListener {
            showFpsDialog()

            binding!!.rvCustom.setCheckForManualListener()
        }

        binding!!.itCompressionSpeed.setOnClickListener {
            showSpeedDialog()

            binding!!.rvCustom.setCheckForManualListener()
        }

        binding!!.itCrf.setOnClickListener {
            showCrfDialog()

            binding!!.rvCustom.setCheckForManualListener()
        }

        resolutionHelper.refreshDisplay()

        refreshCustomResolution()
        updateCrfLabel()
        updateFpsLabel()
        updatePresetLabel()

        // formatSize gives an empty string for a size of zero or less, so the label is blank until
        // a positive target exists.
        val sizeString = this.formatSize(viewModel.targetFileSize.value.getSizeBytes())
        binding!!.tvTargetSize.text = sizeString

        // Restores view-model values into the on-screen state, and only when both values are
        // positive; otherwise the default resolution stays.
        if (viewModel.width.value > 0 && viewModel.height.value > 0) {
            this.targetResolution = PixelTargetResolution(viewModel.width.value, viewModel.height.value)
            this.resolutionHelper.resolution = targetResolution

            resolutionHelper.refreshDisplay()
        }

        // A value of zero is treated as "nothing stored", so the existing crf is kept.
        if (viewModel.bitrate.value != 0) {
            customSettings.crf = viewModel.bitrate.value
            updateCrfLabel()
        }

        // Copied only when nonzero, because fps 0 stands for the original frame rate in
        // updateFpsLabel.
        if (viewModel.progress.value != 0f) {
            customSettings.fps = viewModel.progress.value.toFloat()

            updateFpsLabel()
        }

        customSettings.preset = viewModel.speed.value

        updatePresetLabel()

        // Both values must be positive before they form the custom PixelTargetResolution.
        if (viewModel.trimStart.value > 0 && viewModel.trimEnd.value > 0) {
            customSettings.resolution =
                PixelTargetResolution(viewModel.trimStart.value, viewModel.trimEnd.value)
            customResolutionHelper.resolution = customSettings.resolution
            refreshCustomResolution()
        }

        val simpleCompressType = viewModel.compressType.value

        // Re-checks the quick-mode radio matching the stored compress type.
        when (simpleCompressType) {
            SimpleCompressType.SMALL -> binding!!.rvSmall.setCheckForManualListener()
            SimpleCompressType.MEDIUM -> binding!!.rvMedium.setCheckForManualListener()
            SimpleCompressType.LARGE -> binding!!.rvLarge.setCheckForManualListener()
        }
    }

    /**
     * Each manual check first clears the other radios. Resolution then opens its picker, and size
     * opens a size dialog that cannot be cancelled. The three quick modes store their type in the
     * view model. Custom only clears the others, because its values come from the item dialogs.
     */
    private val radioListener: RadioView.OnRadioCheckChangeListener =
        object : RadioView.OnRadioCheckChangeListener {
            override fun onCheckChanged(view: RadioView?, isChecked: Boolean) {
                Logger.log("onRadioViewCheckChange: $isChecked")
                uncheckOtherRadios(view)

                if (view === binding!!.rvResolution) {
                    resolutionHelper!!.showDialog()
                } else if (view === binding!!.rvSize) {
                    val sizeDialog = CompressSizeDialog()
                    sizeDialog.setCancelable(false)
                    sizeDialog.setListener(SizeDialogListener(this@MultiCompressActivity))

                    sizeDialog.show(supportFragmentManager, "Size")
                } else if (view === binding!!.rvSmall) {
                    // Handle small size selection
                    viewModel.setCompressType(SimpleCompressType.SMALL)
                } else if (view === binding!!.rvMedium) {
                    // Handle medium size selection
                    viewModel.setCompressType(SimpleCompressType.MEDIUM)
                } else if (view === binding!!.rvLarge) {
                    // Handle large size selection
                    viewModel.setCompressType(SimpleCompressType.LARGE)
                }
            }
        }

    /**
     * Both collectors run in lifecycleScope, so they stop when the activity is destroyed.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.loading.collect(LoadingCollector())
        }

        lifecycleScope.launch {
            viewModel.videoList.collect(VideoListCollector(this@MultiCompressActivity))
        }
    }

    /**
     * The comparison is by identity. A null argument therefore unchecks every checked radio.
     */
    private fun uncheckOtherRadios(checkedRadio: RadioView?) {
        for (radioView in radioGroup) {
            if (radioView.isChecked && radioView !== checkedRadio) {
                Logger.log("onRadioChecked")
                radioView.setChecked(false)
            }
        }
    }

    /**
     * Lists every preset and marks FASTER with the "default" text. The initial index is FASTER's
     * position when the current preset is not in the list; otherwise it is the position of the
     * matching preset. For example, with FASTER at 1 and the current preset at 3, FASTER does not
     * claim the index and 3 is chosen.
     */
    private fun showSpeedDialog() {
        val presets: Array<Preset> = CompressUtils.presets()
        val presetLabels: MutableList<String?> =
            ArrayList<String?>()

        val currentPreset: Preset? = customSettings.preset

        var defaultSelectionIndex = 0

        for (i in presets.indices) {
            val preset = presets[i]

            val label = preset.label(this)

            if (preset == Preset.FASTER) {
                if (presets.indexOf(currentPreset) < 0) defaultSelectionIndex = i

                val format = getString(R.string.text_default)

                val itemLabel = String.format(Locale.getDefault(), "%s (%s)", label, format)

                presetLabels.add(itemLabel)
            } else {
                presetLabels.add(label)
            }

            if (currentPreset == preset) {
                defaultSelectionIndex = i
            }
        }

        val pickerDialog: ListPickerDialog = ListPickerDialog(
            getString(R.string.compression_speed), defaultSelectionIndex, presetLabels
        )

        // The listener gets the same presets array, so the chosen index maps back to the preset
        // shown at that position.
        pickerDialog.setOnSelectListener(
            SpeedSelectionListener(
                presets,
                this,
                pickerDialog
            )
        )

        pickerDialog.show(supportFragmentManager, "Compression_Speed")
    }

    /**
     * Builds one label per CRF value. 18, 23 and 28 get a quality description, so 23 shows as "23"
     * followed by the medium-quality text; any other value shows as its bare number.
     */
    private fun showCrfDialog() {
        val crfs: MutableList<Int?> = CompressUtils.crfValues()
        val crfLabels: MutableList<String?> =
            ArrayList<String?>()

        for (i in crfs.indices) {
            // A null entry in the list would throw here.
            val entry: Int = crfs[i]!!
            crfLabels.add(when (entry) {
                18 -> {
                    String.format(
                        Locale.getDefault(),
                        "%d %s",
                        entry,
                        getString(R.string.desc_best_quality_for_size)
                    )
                }

                23 -> {
                    String.format(
                        Locale.getDefault(),
                        "%d %s",
                        entry,
                        getString(R.string.desc_medium_quality_for_size)
                    )
                }

                28 -> {
                    String.format(
                        Locale.getDefault(),
                        "%d %s",
                        entry,
                        getString(R.string.desc_okay_quality_for_size)
                    )
                }

                else -> {
                    entry.toString() // For other values
                }
            })
        }

        val currentCrf: Int? = customSettings.crf

        // Falls back to 23's position when the current crf is missing. If 23 is also absent, -1 is
        // passed to the dialog.
        var defaultSelectionIndex = crfs.indexOf(currentCrf)

        // Set to 23 if not found
        if (defaultSelectionIndex < 0) defaultSelectionIndex = crfs.indexOf(23)

        val pickerDialog: ListPickerDialog = ListPickerDialog(
            getString(R.string.crf_fullname),
            defaultSelectionIndex,
            crfLabels
        )

        pickerDialog.setOnSelectListener(
            CrfSelectionListener(
                crfs,
                this,
                pickerDialog
            )
        )

        pickerDialog.show(supportFragmentManager, "CRF")
    }

    /**
     * The labels get "original" at position 0 before the rates, so each rate's label sits one past
     * its array index. Matching uses exact float equality. With rates 24, 30, 60 and a current fps
     * of 30, the match is 1 and the dialog opens at 2. With no match, -1 becomes 0, which is
     * Original.
     */
    private fun showFpsDialog() {
        val fpsList: FloatArray = CompressUtils.fpsValues()
        val fpsLabels: MutableList<String?> =
            ArrayList<String?>()
        fpsLabels.add(getString(R.string.original))
        var currentFpsIndex = -1
        for (i in fpsList.indices) {
            val fpsF: Float = fpsList[i]
            if (fpsF == customSettings.fps) {
                currentFpsIndex = i
            }
            // Float.toString gives labels such as "30.0".
            fpsLabels.add(java.lang.Float.toString(fpsF))
        }

        // Index 0 is "original", so the matched rate is shifted by one
        val pickerDialog: ListPickerDialog = ListPickerDialog(
            getString(R.string.title_custom_frame_rate_fps), currentFpsIndex + 1, fpsLabels
        )

        pickerDialog.setOnSelectListener(
            FpsSelectionListener(
                fpsList,
                this,
                pickerDialog
            )
        )

        pickerDialog.show(supportFragmentManager, "FPS")
    }

    fun updateCrfLabel() {
        binding!!.itCrf.setValue(customSettings.crf.toString())
    }

    fun updatePresetLabel() {
        binding!!.itCompressionSpeed.setValue(customSettings.preset.label(this))
    }

    /**
     * An fps of 0 is shown as the original rate, not as a number.
     */
    fun updateFpsLabel() {
        val fps: Float = customSettings.fps

        val label: String

        label = if (fps == 0f) {
            getString(R.string.original)
        } else {
            java.lang.Float.toString(fps)
        }

        binding!!.itFps.setValue(label)
    }

    /**
     * Returns an empty string rather than formatting zero or negative sizes.
     */
    fun formatSize(sizeBytes: Long): String? {
        if (sizeBytes <= 0) {
            return ""
        }

        return FormatUtils.formatFileSize2(sizeBytes)
    }

    fun refreshCustomResolution() {
        this.customResolutionHelper!!.refreshDisplay()
    }

    /**
     * On Tiramisu and later, compression starts at once if notifications are allowed or a
     * rationale should be shown. Otherwise the permission is requested, and a grant or a denial
     * both still proceed. Earlier versions proceed directly, so the result never blocks
     * compression.
     */
    private fun checkNotificationPermission() {
        if (AndroidUtils.isAtLeastTiramisu()) {
            val isNotificationEnabled =
                AndroidUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            if (isNotificationEnabled) {
                proceedCompress()
                return
            }

            val shouldShowRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                )

            if (shouldShowRationale) {
                proceedCompress()
                return
            }

            val permissionCallback: OnPermissionCallback = object : OnPermissionCallback {
                override fun onGranted(
                    permissions: MutableList<String>,
                    all: Boolean
                ) {
                    proceedCompress()
                }

                override fun onDenied(
                    permissions: MutableList<String>,
                    never: Boolean
                ) {
                    if (never) {
                        Logger.log("POST_NOTFICATION permission failed: doNotAskAgain.")
                    } else {
                        Logger.log("POST_NOTFICATION permission failed.")
                    }

                    proceedCompress()
                }
            }

            XXPermissions.with(this).permission(Manifest.permission.POST_NOTIFICATIONS)
                .unchecked()
                .request(permissionCallback)
        } else {
            proceedCompress()
        }
    }

    /**
     * The default name is "Compress_" plus a formatted current timestamp. isTargetSize is true for
     * the size and resolution modes.
     */
    private fun proceedCompress() {
        val defaultFileName = "Compress_" + CompressUtils.formatTimestamp(System.currentTimeMillis())

        val isTargetSize = binding!!.rvSize.isChecked || binding!!.rvResolution.isChecked

        CompressOptionsDialog.show(
            supportFragmentManager,
            defaultFileName,
            isTargetSize,
            compressCallback
        )
    }

    /**
     * Runs when the options dialog confirms. It turns the checked radio and the dialog's choices
     * into a CompressTask, replaces any queued tasks with it, opens the processing screen and
     * closes this one.
     */
    private val compressCallback = object : CompressOptionsDialog.Callback {
        override fun onConfirm(
            baseName: String,
            overwrite: Boolean,
            quality: SimpleQuality?,
            preset: Preset
        ) {
            // Compresses the list loaded by the view model, not videoUris, so it stops if loading
            // produced nothing.
            val videos = viewModel.videoList.value

            if (videos.isNullOrEmpty()) {
                ToastHelper.showToast(this@MultiCompressActivity, getString(R.string.cl_msg_unknown_error))
                return
            }

            // Maps the quality choice onto the same CRF steps the CRF dialog describes: LOW gives
            // 28, HIGH gives 18, and null or any other value gives 23.
            val crf = when (quality) {
                SimpleQuality.LOW -> 28
                SimpleQuality.HIGH -> 18
                else -> 23
            }

            val commonProfile = CommonProfile(preset, crf = crf)

            // The branches are tested in order (quick modes, size, resolution, custom), and the
            // first checked one decides the profile.
            val compressConfigs: CompressProfile? = when {
                binding!!.rvSmall.isChecked
                        || binding!!.rvMedium.isChecked
                        || binding!!.rvLarge.isChecked -> {
                    QuickCompressProfile(
                        commonProfile = commonProfile,
                        mode = viewModel.compressType.value
                    )
                }

                binding!!.rvSize.isChecked -> {
                    FileSizeCompressProfile(
                        commonProfile = commonProfile,
                        targetFileSize = viewModel.targetFileSize.value
                    )
                }

                binding!!.rvResolution.isChecked -> {
                    ResolutionCompressProfile(
                        commonProfile = commonProfile,
                        targetResolution = resolutionHelper!!.resolution
                    )
                }

                binding!!.rvCustom.isChecked -> {
                    // The picker holds the latest custom resolution, so it is copied into
                    // customSettings before the profile is built.
                    customSettings.resolution = customResolutionHelper!!.resolution

                    CustomCompressProfile(
                        commonProfile = commonProfile,
                        customProfile = customSettings
                    )
                }

                else -> null
            }

            // Reached only when no radio is checked.
            if (compressConfigs == null) {
                Toast.makeText(this@MultiCompressActivity, "Unknown error", Toast.LENGTH_SHORT)
                    .show()

                return
            }

            // The dialog's overwrite flag becomes useOriginalFilename.
            val outputNameConfig = OutputNameConfig(
                outputBaseName = baseName,
                useOriginalFilename = overwrite
            )

            Logger.log("CompressConfigs: $compressConfigs")

            val compressTask = CompressTask(
                videoSources = videos,
                compressProfile = compressConfigs,
                outputNameConfig = outputNameConfig
            )

            // Clearing first leaves this task as the only one queued before the processing screen
            // starts.
            CompressManager.getInstance().clearTasks()
            CompressManager.getInstance().addTask(compressTask)

            CompressProcessingActivity.start(this@MultiCompressActivity, compressTask)

            // Closing this screen means going back from the processing screen does not return to
            // it.
            finish()
        }
    }
}
