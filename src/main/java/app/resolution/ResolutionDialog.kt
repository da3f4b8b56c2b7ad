/*
 * Shows a dialog for choosing a target resolution across three tabbed pages: a recommended pixel
 * value, an explicit width and height, or a percentage. initViews seeds each page from
 * currentResolution and falls back to defaults for the kinds that do not match. It then binds the
 * pages to tabs through a ViewPager. On confirm it reads the visible page and calls the matching
 * listener method. The starting page is chosen by using currentResolution.kind as a page index.
 */
package app.resolution

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.compress.BaseDialog
import app.compress.CompressUtils
import com.google.android.material.tabs.TabLayout
import com.video.compress.R
import compress.profile.TargetResolution
import java.util.Locale

/**
 * currentResolution picks the starting tab and seeds the pages, and only the page matching its
 * subtype gets that subtype's values.
 */
class ResolutionDialog(private val currentResolution: TargetResolution) : BaseDialog() {

    // Used when the dialog is rebuilt after a restart; onCreate then closes it.
    constructor() : this(TargetResolution.ResolutionTargetResolution(CompressUtils.getDefaultPixels()))

    interface ResolutionListener {
        fun onPixelsSelected(dialog: ResolutionDialog?, pixels: Int)
        fun onDimensionsSelected(dialog: ResolutionDialog?, width: Int, height: Int)
        fun onPercentSelected(dialog: ResolutionDialog?, percent: Float)
    }

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var fragments: MutableList<Fragment>? = null
    private var confirmButton: Button? = null
    private var listener: ResolutionListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_target_resolution

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt after a restart has lost its listener and can't be cancelled, so it
        // closes.
        if (listener == null) dismiss()
    }

    override fun initViews(view: View) {
        tabLayout = view.findViewById(com.github.valmedex.gp.R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewpager)
        confirmButton = view.findViewById(R.id.bt_confirm)

        // The recommended page starts from the resolution of a ResolutionTargetResolution, and
        // otherwise from the default pixels.
        var currentValue = 0
        if (currentResolution is TargetResolution.ResolutionTargetResolution) {
            currentValue = currentResolution.resolution
        } else {
            currentValue = CompressUtils.getDefaultPixels()
        }

        // For other kinds the pixel page gets the default pixels as its width and 0 as its height.
        var currentWidth = 0
        var currentHeight = 0
        if (currentResolution is TargetResolution.PixelTargetResolution) {
            var pixelRes =
                currentResolution as TargetResolution.PixelTargetResolution
            currentWidth = pixelRes.width
            currentHeight = pixelRes.height
        } else {
            currentWidth = CompressUtils.getDefaultPixels()
        }

        // 0.6f is used unless a PercentageTargetResolution supplies its own value.
        var currentPct = 0.6f
        if (currentResolution is TargetResolution.PercentageTargetResolution) {
            currentPct = currentResolution.percentage
        }

        // List order fixes page indices 0, 1 and 2, which the tabs, the confirm lookup and
        // currentResolution.kind all rely on.
        fragments = mutableListOf()
        fragments!!.add(RecommendResolutionFragment.newInstance(currentValue))
        fragments!!.add(PixelResolutionFragment.newInstance(currentWidth, currentHeight))
        fragments!!.add(PercentageResolutionFragment.newInstance(currentPct))

        // Labels are joined with no space, so the by_pixels string is followed directly by "(px)".
        val titles = arrayOf(
            getString(R.string.recommend),
            String.format(Locale.getDefault(), "%s%s", getString(R.string.by_pixels), "(px)"),
            String.format(Locale.getDefault(), "%s%s", getString(R.string.by_percentage), "(%)")
        )

        for (i in titles.indices) {
            tabLayout!!.addTab(tabLayout!!.newTab().setText(titles[i]), i == 0)
        }

        // With three pages, a limit of 3 keeps every page alive once it is created, so each page's
        // input survives tab switches.
        viewPager!!.offscreenPageLimit = 3
        viewPager!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments!![position]
            override fun getCount(): Int = titles.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // setupWithViewPager rebuilds the tabs from getPageTitle, so the titles array supplies the
        // visible labels.
        tabLayout!!.setupWithViewPager(viewPager)

        confirmButton!!.setOnClickListener(View.OnClickListener {
            // Without a listener the click does nothing; with one, the dialog stays open and the
            // listener receives it.
            listener ?: return@OnClickListener

            val currentFragment = fragments!![viewPager!!.currentItem]
            when {
                currentFragment is RecommendResolutionFragment -> {
                    val recommendFragment = currentFragment
                    listener?.onPixelsSelected(this, recommendFragment.selectedSize)
                }

                currentFragment is PixelResolutionFragment -> {
                    val pixelFragment = currentFragment
                    listener?.onDimensionsSelected(this, pixelFragment.widthPx, pixelFragment.heightPx)
                }

                currentFragment is PercentageResolutionFragment -> {
                    val percentFragment =
                        currentFragment
                    // The page's percentage is divided by 100, so 60 is reported as 0.6.
                    listener?.onPercentSelected(this, percentFragment.getPercentage() / 100f)
                }

                else -> {
                    // Reached only for a page whose type is not listed above.
                    dismiss()
                }
            }
        })

        // kind is used directly as a page index; 0 is skipped because the first page is already
        // shown.
        val viewPagerIndex: Int = currentResolution.kind
        if (viewPagerIndex > 0) {
            viewPager!!.setCurrentItem(viewPagerIndex, false)
        }
    }

    /**
     * Must be set before the dialog is created; otherwise onCreate dismisses it.
     */
    fun setListener(listener: ResolutionListener?) {
        this.listener = listener
    }
}
