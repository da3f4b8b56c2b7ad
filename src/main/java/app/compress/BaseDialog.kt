package app.compress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment over getLayoutId(); subclasses fill the view in initViews or onViewCreated(view).
 * The resolution pages use it as plain fragments of a ViewPager.
 */
abstract class BaseDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    open fun initViews(view: View) {}

    open fun onViewCreated(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        onViewCreated(view)
    }
}
