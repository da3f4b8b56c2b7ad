/*
 * Inflates the subclass's layout without attaching it to the container. It then passes the view to
 * a one-argument onViewCreated hook after the framework's own version has run.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment over getLayoutId(); subclasses fill the view in onViewCreated(view).
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun onViewCreated(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hook is an overload, not an override, so subclasses never handle the saved-state
        // bundle.
        onViewCreated(view)
    }
}
