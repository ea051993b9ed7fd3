/*
 * A dialog fragment base that brings its own component manager and context wrapper. On either
 * attach, it wraps the base context in a HiltContextWrapper once. It then calls injectOnce, which
 * looks up this fragment's component at most once and casts it to FragmentInjector.
 * componentManager() creates the ComponentManager lazily under a lock. getContext and
 * onGetLayoutInflater hand out the wrapped context, and view models come from a fragment factory
 * that wraps the default one.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import androidx.lifecycle.ViewModelProvider

import app.support.ContextUtils
import app.login2.FragmentInjector
import app.appupdate.BaseDialogFragment
import generated.GeneratedComponentManager
import managers.ComponentManager
import managers.HiltContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.data.Preconditions2

abstract class InjectableFragment : BaseDialogFragment(), GeneratedComponentManager {

    private var componentContext: HiltContextWrapper? = null

    private var disableContextFix = false

    /**
     * Volatile together with the lock gives double-checked creation: the outer check skips locking
     * once the manager exists, and the inner check stops two threads from both creating one.
     */
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentManagerLock = Any()

    private var injected = false

    open fun injectOnce() {
        if (!injected) {
            // Set before the lookup, so a lookup that throws is not repeated on a later attach.
            injected = true
            // The component has to be this fragment's injector
            componentManager() as FragmentInjector
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper: HiltContextWrapper? = componentContext
        // A second attach must be to the same activity, because the wrapper made for the first
        // context is kept; a different activity fails this check.
        Preconditions2.checkState(
            contextWrapper == null || ComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments " +
                    "should not be retained."
        )
        initComponentContext()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        injectOnce()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val localInflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning the inflater with a wrapper of its own context gives views inflated here a
        // context tied to this fragment.
        return localInflater.cloneInContext(HiltContextWrapper(localInflater, this))
    }

    override fun componentManager(): Any? {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.componentManager()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )

    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextWrapper(super.getContext(), this)
            // Read only when the first wrapper is made, so it reflects the first attached context.
            disableContextFix = ContextUtils.isContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // With no base context and the fix not disabled, this returns null like a detached
        // fragment; otherwise it returns the wrapper, creating it if needed.
        return if (super.getContext() == null && !disableContextFix) {
            null
        } else {
            initComponentContext()
            componentContext
        }
    }

}
