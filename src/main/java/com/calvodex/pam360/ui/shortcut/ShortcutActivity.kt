/*
 * Opens as a launch screen that requires a "shortcut_destination" extra and shows a progress bar
 * on a fresh start. Creation follows the same Hilt pattern as the other activities:
 * createComponents runs the platform onCreate and prepares the saved-state holder before the
 * layout is bound. onDestroy clears that holder.
 */
package com.calvodex.pam360.ui.shortcut

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui2.SecureActivity
import bindings.ActivityShortcutBinding
import app.back.ActivityInjector
import com.calvodex.pmp.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import androidx.databinding.DataBindingUtil
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class ShortcutActivity : SecureActivity(), ol.b_2 {
    @JvmField
    var savedStateHolder: SavedStateHandleHolder? = null

    /**
     * Volatile so the unlocked first check in componentManager() never sees a partly constructed
     * manager.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null

    lateinit var binding: ActivityShortcutBinding

    @JvmField
    val componentManagerLock = Any()

    @JvmField
    var injected = false

    init {
        // Added in the constructor so it runs once the activity's context becomes available during
        // creation.
        addOnContextAvailableListener(ActivityInjector(this, 2))
    }

    // Created lazily with double-checked locking
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    fun createComponents(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = componentManager().savedStateHandleHolder
        savedStateHolder = holder
        // An invalid holder needs the activity's creation extras before use
        if (holder.isInvalid()) {
            holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    /**
     * Answers c() with the component from the lazily created manager.
     */
    override fun c(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        createComponents(savedInstanceState)

        // The layout is bound before the extras are checked, so the view exists even when the
        // check below throws.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shortcut)

        val shortcutExtras = intent.extras
        // Only the key's presence is checked here; its value is not read in this method. A launch
        // without extras, or without that key, fails creation with this exception.
        if (shortcutExtras == null || !shortcutExtras.containsKey("shortcut_destination")) {
            throw IllegalArgumentException("'shortcut_destination' key missing in shortcuts file")
        }

        // Shown only on first creation; after recreation the progress bar keeps whatever state the
        // restored view has.
        if (savedInstanceState == null) binding.progressBar.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHolder?.clear()
    }
}
