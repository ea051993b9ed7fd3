package app.appupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The app's base fragment: a Fragment whose subclasses may build their view in the two-argument
 * onCreateView.
 */
abstract class BaseFragment : Fragment() {

    // The fragment's transition state, made on first use.
    @JvmField var extraState: Any? = null

    fun ensureExtraState(): Any = extraState ?: Any().also { extraState = it }

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = onCreateView(inflater, container)
}
