/*
 * Lets the user pick an output resolution for a video merge from four cards (original, 1080p, 720p
 * and 480p) and sends the chosen size to a registered callback. The choice is kept as a string
 * key, and every size is computed on demand from the source size and an optional aspect ratio.
 * Because of that, the setters work before or after the view exists, and onViewCreated draws
 * whatever state is stored. The click handlers, the labels and getSelectedItem all depend on the
 * index order of getResolutionList.
 */
package app.merge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.ResolutionSelectionBinding
import app.util.DensityUtils
import com.github.garsario.R
import com.github.garsario.features.video.merge2.MergeStyle
import com.google.android.material.card.MaterialCardView
import ui.fragment.ResourceHelper

class ResolutionSelectionFragment : Fragment() {
    private var _binding: ResolutionSelectionBinding? = null
    @get:JvmName("requireBinding")
    private val binding: ResolutionSelectionBinding get() = _binding!!

    private var resolutionListener: ((ResolutionItem) -> Unit)? = null
    private var ratioItem: RatioItem? = null
    /**
     * Zero until setOriginalSize is called. While either dimension is non-positive, the original
     * option yields no item and the presets keep their full target sizes.
     */
    private var originalWidth: Int = 0
    private var originalHeight: Int = 0
    private var selectedResolution: String = "1080p"
    private var isSequential: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ResolutionSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
        updateLabels()
        updateCardSelection()
    }

    private fun bindClickListeners() {
        binding.cardOriginal.setOnClickListener { onOriginalClick(it) }
        binding.card1080p.setOnClickListener { on1080pClick(it) }
        binding.card720p.setOnClickListener { on720pClick(it) }
        binding.card480p.setOnClickListener { on480pClick(it) }
    }

    /**
     * Each handler stores its key, restyles the cards, then sends a freshly computed size; the
     * original option sends nothing while the source size is unknown.
     */
    private fun onOriginalClick(view: View) {
        selectedResolution = "original"
        updateCardSelection()
        getOriginalResolution()?.let { resolutionListener?.invoke(it) }
    }

    private fun on1080pClick(view: View) {
        selectedResolution = "1080p"
        updateCardSelection()
        getResolutionList().getOrNull(0)?.let { resolutionListener?.invoke(it) }
    }

    private fun on720pClick(view: View) {
        selectedResolution = "720p"
        updateCardSelection()
        getResolutionList().getOrNull(1)?.let { resolutionListener?.invoke(it) }
    }

    private fun on480pClick(view: View) {
        selectedResolution = "480p"
        updateCardSelection()
        getResolutionList().getOrNull(2)?.let { resolutionListener?.invoke(it) }
    }

    private fun updateCardSelection() {
        val colorAccent = requireContext().getColor(R.color.colorAccent)
        // The outline of the original card supplies the unselected stroke color for all four
        // cards.
        val defaultStrokeColor = ResourceHelper.getOutlineColor(binding.cardOriginal)

        updateCardStroke(binding.cardOriginal, selectedResolution == "original", colorAccent, defaultStrokeColor)
        updateCardStroke(binding.card1080p, selectedResolution == "1080p", colorAccent, defaultStrokeColor)
        updateCardStroke(binding.card720p, selectedResolution == "720p", colorAccent, defaultStrokeColor)
        updateCardStroke(binding.card480p, selectedResolution == "480p", colorAccent, defaultStrokeColor)
    }

    private fun updateCardStroke(card: MaterialCardView, isSelected: Boolean, colorAccent: Int, defaultStrokeColor: Int) {
        if (isSelected) {
            card.strokeColor = colorAccent
            card.strokeWidth = DensityUtils.dpToPx(requireContext(), 2f)
        } else {
            card.strokeColor = defaultStrokeColor
            card.strokeWidth = DensityUtils.dpToPx(requireContext(), 1f)
        }
    }

    /**
     * The original card is hidden for any style other than sequential. Its title is rewritten only
     * when both source dimensions are positive. Preset titles show the fitted size, for example
     * 1080P (540 × 1080) for a 1000 × 2000 source.
     */
    private fun updateLabels() {
        if (isSequential) {
            binding.cardOriginal.isVisible = true
            if (originalWidth > 0 && originalHeight > 0) {
                binding.tvOriginalTitle.text = "${getString(R.string.resolution_original)} (${originalWidth} × ${originalHeight})"
                binding.tvOriginalDetail.text = getString(R.string.resolution_original_desc)
            }
        } else {
            binding.cardOriginal.isVisible = false
        }

        val resList = getResolutionList()
        resList.getOrNull(0)?.let { binding.tv1080pTitle.text = "1080P (${it.width} × ${it.height})" }
        resList.getOrNull(1)?.let { binding.tv720pTitle.text = "720P (${it.width} × ${it.height})" }
        resList.getOrNull(2)?.let { binding.tv480pTitle.text = "480P (${it.width} × ${it.height})" }
    }

    fun refreshLabels() {
        if (_binding != null) {
            updateLabels()
        }
    }

    /**
     * Returns the target unchanged while the source size is unknown. A set, non-original ratio
     * takes precedence over the source shape and uses only the target height: the shorter ratio
     * side gets that height, and the longer side is scaled with integer division. So 4:3 at 1080
     * gives 1440 × 1080, and 9:16 gives 1080 × 1920.
     */
    private fun computeFitSize(targetWidth: Int, targetHeight: Int): Pair<Int, Int> {
        if (originalWidth <= 0 || originalHeight <= 0) {
            return Pair(targetWidth, targetHeight)
        }

        val ratio = ratioItem
        if (ratio != null && !ratio.isOriginal) {
            val ratioW = ratio.widthRatio
            val ratioH = ratio.heightRatio

            // The short side always takes the target height
            return if (ratioW >= ratioH) {
                val fitWidth = targetHeight * ratioW / ratioH
                Pair(fitWidth, targetHeight)
            } else {
                val fitHeight = targetHeight * ratioH / ratioW
                Pair(targetHeight, fitHeight)
            }
        }

        // Without a ratio, the smaller factor keeps the source shape inside the target box,
        // truncated toward zero. For example, 1000 × 2000 in 1920 × 1080 uses 0.54 and becomes 540
        // × 1080.
        val scaleX = targetWidth.toDouble() / originalWidth.toDouble()
        val scaleY = targetHeight.toDouble() / originalHeight.toDouble()
        val scale = minOf(scaleX, scaleY)

        val newWidth = (originalWidth * scale).toInt()
        val newHeight = (originalHeight * scale).toInt()

        return Pair(newWidth, newHeight)
    }

    fun getBinding(): ResolutionSelectionBinding = binding

    fun getOriginalResolution(): ResolutionItem? {
        if (originalWidth > 0 && originalHeight > 0) {
            return ResolutionItem("original", originalWidth, originalHeight)
        }
        return null
    }

    /**
     * Always three entries, in the order 1080p, 720p, 480p, each fitted against its own target
     * box.
     */
    fun getResolutionList(): List<ResolutionItem> {
        return listOf(
            Triple("1080p", 1920, 1080),
            Triple("720p", 1280, 720),
            Triple("480p", 854, 480)
        ).map { (label, targetW, targetH) ->
            val (fitW, fitH) = computeFitSize(targetW, targetH)
            ResolutionItem(label, fitW, fitH)
        }
    }

    /**
     * An unknown key falls back to 1080p. The original key with no known source size still returns
     * an original item holding the non-positive dimensions.
     */
    fun getSelectedItem(): ResolutionItem {
        return when (selectedResolution) {
            "original" -> getOriginalResolution() ?: ResolutionItem("original", originalWidth, originalHeight)
            "1080p" -> getResolutionList().getOrNull(0) ?: ResolutionItem("1080p", 1920, 1080)
            "720p" -> getResolutionList().getOrNull(1) ?: ResolutionItem("720p", 1280, 720)
            "480p" -> getResolutionList().getOrNull(2) ?: ResolutionItem("480p", 854, 480)
            else -> getResolutionList().getOrNull(0) ?: ResolutionItem("1080p", 1920, 1080)
        }
    }

    /**
     * Hiding the original card and moving an original selection to 1080p happen only while the
     * view exists, and the listener is not told about the change.
     */
    fun setMergeStyle(style: MergeStyle) {
        isSequential = style == MergeStyle.SEQUENTIAL
        if (_binding != null) {
            updateLabels()

            if (!isSequential && selectedResolution == "original") {
                selectedResolution = "1080p"
                updateCardSelection()
            }
        }
    }

    fun setOnResolutionSelectedListener(listener: (ResolutionItem) -> Unit) {
        resolutionListener = listener
    }

    /**
     * A new ratio changes every preset size, so the labels are redrawn if the view exists; the
     * selected key is kept.
     */
    fun setRatioItem(ratio: RatioItem) {
        ratioItem = ratio
        if (_binding != null) {
            updateLabels()
        }
    }

    /**
     * The key is taken as given; only the card strokes are refreshed, and no listener is called.
     */
    fun setSelectedResolution(resolution: String) {
        selectedResolution = resolution
        if (_binding != null) {
            updateCardSelection()
        }
    }

    fun setOriginalSize(width: Int, height: Int) {
        originalWidth = width
        originalHeight = height
        if (_binding != null) {
            updateLabels()
        }
    }

    companion object {
        /**
         * Factory method to create ResolutionSelectionFragment instance
         *
         * @return ResolutionSelectionFragment instance
         */
        fun newInstance(): ResolutionSelectionFragment {
            return ResolutionSelectionFragment()
        }
    }
}
