package ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import d8.a_2

abstract class BindingFragment<VB : a_2> : Fragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView. getBinding throws outside that
     * span, so check hasBinding first.
     */
    private var binding: VB? = null

    val hasBinding get() = binding != null

    fun getBinding(): VB = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createBinding(inflater, container).also {
            binding = it
        }?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which outlives its view, does not hold the destroyed hierarchy.
        binding = null
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

}
