/*
 * Hosts the SSH key creation screen in Compose and turns spinner picks into view-model state.
 * Injection is set up by hand: componentManager is built lazily under double-checked locking, the
 * activity injects itself once a context becomes available, and inject() runs super.onCreate and
 * hands creation extras to the saved state holder. A key type pick resets the length index to 0,
 * and the keyType observer then rebuilds keyLengthOptions and pushes the length at that index, so
 * length picks always index into the list for the current type.
 */
package com.calvodex.kmp.feature.sshkeys.create

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import base.JSupportBaseActivity
import com.calvodex.kmp.feature.common.SSHKeyType
import app.spinner.SpinnerListener
import com.calvodex.pmp.R
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import ol.b_2
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import viewmodel.SSHCreateViewModel

class SSHCreateActivity : JSupportBaseActivity(), SpinnerListener, b_2 {
    private var stateHolder: SavedStateHandleHolder? = null
    @Volatile
    private var _componentManager: ml.b_2? = null
    private val componentManager: ml.b_2
        get() {
            // The unlocked check skips synchronization once the manager exists, the second check
            // inside the lock stops two threads from each building one, and @Volatile makes the
            // write visible to other threads.
            if (_componentManager == null) {
                synchronized(lock) {
                    if (_componentManager == null) {
                        _componentManager = ml.b_2(this)
                    }
                }
            }
            return _componentManager!!
        }
    private val lock = Any()
    private var injected = false

    init {
        // Injects the activity once a context is available
        addOnContextAvailableListener {
            // The flag keeps injection to a single run even if the context-available callback
            // fires again.
            if (!injected) {
                injected = true
                (c() as SSHCreateActivity_GeneratedInjector).injectSSHCreateActivity(this)
            }
        }
    }

    override fun c(): Any {
        return componentManager.c()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    protected fun inject(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var application = application
        // When the application is not a b_2, stateHolder stays null and onDestroy has nothing to
        // clear.
        if (application is b_2) {
            stateHolder = componentManager.b()
            // Creation extras are handed over only when the holder is invalid. onDestroy clears them again.
            if (stateHolder!!.isInvalid) {
                stateHolder!!.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /////////////////////////////-----SSH-KEY--------//////////////////////////////
    private var keyLengthSelected = false
    private var keyTypeSelected = false

    private val viewModel: SSHCreateViewModel by viewModels()

    private var keyTypeOptions = ArrayList<Any>()
    private var keyLengthOptions = ArrayList<Any>()

    @Composable
    fun LabeledTextField(label: String, data: String, onDataChange: (String) -> Unit, colors: TextFieldColors) {
        OutlinedTextField(
            value = data,
            onValueChange = { onDataChange(it) },
            modifier = Modifier.padding(top = 8.dp),
            label = { Text(label) },
            supportingText = { Text(data) },
            singleLine = true,
            maxLines = 1,
            colors = colors
        )
    }

    override fun onSpinnerItemSelected(index: Int, spinnerText: String, requestCode: String) {
        if (requestCode == "key_length_request_code") {
            viewModel.selectedKeyLengthIndex = index
            // index must lie within keyLengthOptions, which holds only what the keyType observer
            // last loaded; while that list is empty, any index throws here.
            viewModel.keyLength.k(keyLengthOptions[index])
        } else if (requestCode == "key_type_request_code") {
            viewModel.selectedKeyTypeIndex = index
            keyTypeSelected = true
            // Resetting to 0 makes the keyType observer start from the first length of the new
            // type, so choosing ECDSA (index 2) leads to keyLengthsFor(ECDSA)[0].
            viewModel.selectedKeyLengthIndex = 0
            // Indices outside 0..3 still update the index and the flag but leave keyType
            // unchanged.
            when (index) {
                0 -> viewModel.keyType.k(SSHKeyType.RSA)
                1 -> viewModel.keyType.k(SSHKeyType.DSA)
                2 -> viewModel.keyType.k(SSHKeyType.ECDSA)
                3 -> viewModel.keyType.k(SSHKeyType.ED25519)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // inject must come first because it is the step that calls super.onCreate.
        inject(savedInstanceState)
        setContent {
            SSHCreateScreen(this)
        }

        viewModel.toastType.observe(this) { type ->
            if (type == SSHCreateViewModel.ToastType.NOT_UNIQUE) {
                showMessage(resources.getString(R.string.key_exists))
            } else if (type == SSHCreateViewModel.ToastType.FIELD_EMPTY) {
                showMessage(resources.getString(R.string.common_no_input))
            }
        }

        viewModel.keyType.observe(this) { keyType ->
            keyLengthOptions = viewModel.keyLengthsFor(keyType)
            // getOrNull skips the push when the stored index is past the end of the new list.
            keyLengthOptions.getOrNull(viewModel.selectedKeyLengthIndex)?.let { viewModel.keyLength.k(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (stateHolder != null) {
            stateHolder!!.clear()
        }
    }
}
