/*
 * Injects dependencies into a search fragment through Hilt: each onAttach variant first builds,
 * only once, an h_2 wrapper from the host context and then calls inject, whose body runs only the
 * first time. The same wrapper is what getContext returns and what the layout inflater is cloned
 * with. c() creates a single f_2 holder under a lock and returns its c(). inject casts that result
 * to reach the database provider and the fragment that is passed to the search helper.
 */
package app.ui.hilt

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.appupdate.AdvanceSearchHelper
import app.di.FragmentComponentImpl
import app.search.BaseAdvancedSearchFragment
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.di.AppViewModelComponent
import dagger.hilt.internal.Preconditions
import ml.f_2
import ml.h_2
import ol.b_2

abstract class HiltFragment : BaseAdvancedSearchFragment(), b_2 {
    /**
     * Set once from the attach context and never reset, so any later attach is checked against
     * this wrapper.
     */
    var componentManager: h_2? = null

    /**
     * Volatile so that the unlocked first check in c() sees a holder that another thread has fully
     * built.
     */
    @Volatile
    var generatedComponentManager: f_2? = null
    var disableContextFix = false

    val componentLock = Any()
    var componentInjected = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A repeated attach passes only while no wrapper exists yet or f_2.b of the existing
        // wrapper is this same activity.
        Preconditions.checkState(
            componentManager == null || f_2.b(componentManager) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentManager()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentManager()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(h_2(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun initializeComponentManager() {
        if (componentManager == null) {
            componentManager = h_2(super.getContext(), this)
            disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun c(): Any {
        if (generatedComponentManager == null) {
            synchronized(componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = f_2(this)
                }
            }
        }
        return generatedComponentManager!!.c()
    }

    override fun getContext(): Context? {
        // While the fragment has no host context and the fix is not disabled, null is returned
        // instead of a wrapper.
        if (super.getContext() == null && !disableContextFix) {
            return null
        }
        initializeComponentManager()
        return componentManager
    }

    fun inject() {
        // The flag is set before the lookups, so a second onAttach skips injection.
        if (!componentInjected) {
            componentInjected = true
            val appViewModelComponent = c() as AppViewModelComponent
            val fragment = this as AdvancedSearchFragment
            val fragmentComponent = appViewModelComponent as FragmentComponentImpl
            fragment.appDatabase = fragmentComponent.singletonComponent.appInMemoryDatabaseProvider.get() as AppInMemoryDatabase
            fragment.advanceSearchHelper = AdvanceSearchHelper(1, fragmentComponent.fragment)
        }
    }
}
