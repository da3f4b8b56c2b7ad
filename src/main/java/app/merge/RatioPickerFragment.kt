/*
 * Offers a four-column grid of aspect ratios and reports the tapped one to a listener: first an
 * entry for the source's own ratio, then eleven fixed ratios. The list is built lazily on first
 * use, so the label of the "original" entry reflects whatever source size was set before that
 * moment. The grid is a RecyclerView created in code. selectedIndex remembers the last tap so that
 * getSelectedRatio agrees with the last listener call.
 */
package app.merge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R

class RatioPickerFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * An index into ratios. 0 is the original entry, which stays selected until a tap changes it.
     * The value is handed to the adapter once, when the adapter is created.
     */
    private var selectedIndex = 0
    private var ratioListener: ((RatioItem) -> Unit)? = null
    private var sourceWidth = 0
    private var sourceHeight = 0

    /**
     * The JVM getter is renamed so it does not clash with the explicit getRatios() method below.
     */
    @get:JvmName("ratioList")
    private val ratios: List<RatioItem> by lazy {
        buildRatios()
    }

    /**
     * Runs once, on the first read of ratios. getOriginalLabel calls getString, so that first read
     * must happen while the fragment is attached to a context.
     */
    private fun buildRatios(): List<RatioItem> {
        val result = mutableListOf<RatioItem>()
        val originalText = getOriginalLabel()
        // Width and height of 0 together with isOriginal mark this entry as the source's own ratio
        // rather than a fixed one.
        result.add(RatioItem(originalText, "original", 0, 0, true))
        result.add(RatioItem("16:9", "16:9", 16, 9))
        result.add(RatioItem("9:16", "9:16", 9, 16))
        result.add(RatioItem("1:1", "1:1", 1, 1))
        result.add(RatioItem("5:4", "5:4", 5, 4))
        result.add(RatioItem("4:5", "4:5", 4, 5))
        result.add(RatioItem("4:3", "4:3", 4, 3))
        result.add(RatioItem("3:4", "3:4", 3, 4))
        result.add(RatioItem("3:2", "3:2", 3, 2))
        result.add(RatioItem("2:3", "2:3", 2, 3))
        result.add(RatioItem("2:1", "2:1", 2, 1))
        result.add(RatioItem("1:2", "1:2", 1, 2))
        return result
    }

    /**
     * Euclid's algorithm, e.g. gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120)
     * and (120, 0), giving 120.
     */
    fun gcd(a: Int, b: Int): Int {
        return if (b == 0) a else gcd(b, a % b)
    }

    fun getOriginalLabel(): String {
        // Both sides must be positive, which also keeps gcd(0, 0) = 0 out of the divisions. For
        // 1920x1080 the label gets a second line, "16:9".
        if ((sourceWidth > 0) && (sourceHeight > 0)) {
            val gcd = gcd(sourceWidth, sourceHeight)
            val wRatio = sourceWidth / gcd
            val hRatio = sourceHeight / gcd
            return getString(R.string.ratio_original) + "\n" + wRatio + ":" + hRatio
        }
        return getString(R.string.ratio_original)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        recyclerView.clipToPadding = false
        recyclerView.setPadding(16, 16, 16, 16)
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.adapter = RatioAdapter(
            ratios,
            selectedIndex,
            sourceWidth,
            sourceHeight
        ) { index -> onItemSelected(index.toInt()) }
    }

    /**
     * Stores the tapped index, so getSelectedRatio returns the same item the listener just
     * received.
     */
    private fun onItemSelected(index: Int) {
        selectedIndex = index
        if (ratioListener != null) {
            ratioListener!!.invoke(ratios[index])
        }
    }

    fun setRatioListener(listener: (RatioItem) -> Unit) {
        this.ratioListener = listener
    }

    fun getSelectedRatio(): RatioItem {
        return ratios[selectedIndex]
    }

    fun getRatios(): List<RatioItem> {
        return ratios
    }

    /**
     * May run before the view exists. The size is then used when the list and adapter are first
     * built; later calls hand it to the adapter.
     */
    fun setSourceSize(width: Int, height: Int) {
        this.sourceWidth = width
        this.sourceHeight = height

        // Only the "original" entry depends on the source size
        if (this::recyclerView.isInitialized) {
            val adapter = recyclerView.adapter
            if (adapter is RatioAdapter) {
                adapter.refreshFirstItem(width, height)
            }
        }
    }

    companion object {
        fun newInstance(): RatioPickerFragment {
            return RatioPickerFragment()
        }
    }
}
