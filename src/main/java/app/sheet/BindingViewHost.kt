/*
 * Base for a BottomSheet whose content comes from a view binding: createContentView inflates it
 * through inflateBinding with no parent and keeps it in binding, and onContentViewAttached later
 * passes the root view and that binding to bindViews.
 */
package app.sheet

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

public abstract class BindingViewHost<VB : ViewBinding>(activity: Activity) : BottomSheet(activity) {
    /**
     * Unset until createContentView runs; reading it earlier throws.
     */
    public lateinit var binding: VB

    public val inflater: LayoutInflater
        get() = LayoutInflater.from(activity)

    override fun createContentView(context: Context): View {
	    val inflater = this.inflater
	    binding = this.inflateBinding(inflater, null)
	    return binding.root
    }

    override fun onContentViewAttached(view: View) {
	    super.onContentViewAttached(view)
	    bindViews(view, binding)
    }

    public abstract fun bindViews(contentView: View, binding: VB)

    public abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB
}
