/*
 * Shows three cards for choosing a merge layout (sequential, vertical or horizontal) and keeps the
 * chosen MergeStyle in the fragment. A tap on a card stores its style, redraws the outlines of all
 * three cards through updateCardStrokes, and then passes the style to the listener if one is set.
 * setMergeStyle can be called before the view exists: the value is stored, and onViewCreated draws
 * it later. The binding exists only between onCreateView and onDestroyView, so requireBinding and
 * the outline code work only in that window.
 */
package app.merge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.StyleSelectionBinding
import app.util.DensityUtils
import com.github.garsario.R
import com.github.garsario.features.video.merge2.MergeStyle
import com.google.android.material.card.MaterialCardView
import ui.fragment.ResourceHelper

class MergeStyleFragment : Fragment() {
    private var binding: StyleSelectionBinding? = null
    private var styleListener: ((MergeStyle) -> Unit)? = null
    /**
     * Defaults to SEQUENTIAL, so the first card is highlighted when no style has been set before
     * the view appears.
     */
    private var mergeStyle = MergeStyle.SEQUENTIAL

    /**
     * A card whose style matches gets the given highlight color and a 2 dp outline. Every other
     * card gets the default color and a 1 dp outline, so the selection shows as both a color
     * change and a width change.
     */
    private fun applyCardStroke(cardView: MaterialCardView, selected: Boolean, strokeColor: Int, defaultStroke: Int) {
        if (selected) {
            cardView.setStrokeColor(strokeColor)
            cardView.setStrokeWidth(DensityUtils.dpToPx(requireContext(), 2f))
        } else {
            cardView.setStrokeColor(defaultStroke)
            cardView.setStrokeWidth(DensityUtils.dpToPx(requireContext(), 1f))
        }
    }

    private fun updateCardStrokes() {
        val selectedColor = requireContext().getColor(R.color.colorAccent)
        // The unselected outline color is read from the vertical card and reused for all three
        // cards, so they share one default look.
        val defaultStroke = ResourceHelper.getOutlineColor(binding!!.cardVertical)

        applyCardStroke(binding!!.cardSequential, mergeStyle == MergeStyle.SEQUENTIAL, selectedColor, defaultStroke)
        applyCardStroke(binding!!.cardVertical, mergeStyle == MergeStyle.VERTICAL, selectedColor, defaultStroke)
        applyCardStroke(binding!!.cardHorizontal, mergeStyle == MergeStyle.HORIZONTAL, selectedColor, defaultStroke)
    }

    fun requireBinding(): StyleSelectionBinding {
        return binding!!
    }

    fun getMergeStyle(): MergeStyle {
        return mergeStyle
    }

    fun setMergeStyle(style: MergeStyle) {
        mergeStyle = style
        // Without this check, a call before onCreateView or after onDestroyView would hit the `!!`
        // on a null binding. The stored style is drawn later by onViewCreated.
        if (binding != null) {
            updateCardStrokes()
        }
    }

    fun setStyleListener(listener: (MergeStyle) -> Unit) {
        this.styleListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StyleSelectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The style is stored and the outlines are redrawn before the listener runs, so a listener
        // that calls getMergeStyle already sees the new value.
        binding!!.cardSequential.setOnClickListener { v ->
            mergeStyle = MergeStyle.SEQUENTIAL
            updateCardStrokes()
            if (styleListener != null) {
                styleListener!!.invoke(mergeStyle)
            }
        }

        binding!!.cardVertical.setOnClickListener { v ->
            mergeStyle = MergeStyle.VERTICAL
            updateCardStrokes()
            if (styleListener != null) {
                styleListener!!.invoke(mergeStyle)
            }
        }

        binding!!.cardHorizontal.setOnClickListener { v ->
            mergeStyle = MergeStyle.HORIZONTAL
            updateCardStrokes()
            if (styleListener != null) {
                styleListener!!.invoke(mergeStyle)
            }
        }

        // Draws the starting state, including any style passed to setMergeStyle before the view
        // existed.
        updateCardStrokes()
    }

    companion object {
        fun newInstance(): MergeStyleFragment {
            return MergeStyleFragment()
        }
    }
}
