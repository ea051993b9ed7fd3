/*
 * Holds the passphrase screen's state and shares the logout and offline-mode behaviour of the
 * delegates passed in. Kotlin interface delegation forwards those interfaces' calls to them.
 * Network state reaches networkStateLiveData through refreshNetworkState.
 */
package com.calvodex.pam360.ui.login

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.preferences.PassphrasePreferences
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pam360.util.NetworkState
import delegates.LogoutDelegate
import delegates.OfflineModeDelegate
import passphrase.NetworkStateObserver
import passphrase.Passphrase

class PassphraseViewModel(
    val context: Context,
    logoutDelegate: LogoutDelegate,
    offlineModeDelegate: OfflineModeDelegate,
    private val passphrasePreference: PassphrasePreferences,
    val serverPreferences: ServerPreferences,
    val appDatabase: AppDatabase
) : ViewModel(), LogoutDelegate by logoutDelegate, OfflineModeDelegate by offlineModeDelegate {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var passphraseEvent: Passphrase.Event
    var isPassphraseSet = false
    var isLoading = false
    var passphrase = ""
    var confirmPassphrase = ""
    var hint = ""
    val networkStateLiveData = MediatorLiveData<NetworkState>()
    val networkStateEvent = MutableLiveData<NetworkState>()

    fun refreshNetworkState() {
        // Each call adds the LiveData returned by getNetworkState as a source, bound to
        // viewModelScope. MediatorLiveData passes on that source's values only while the mediator
        // itself has active observers.
        networkStateLiveData.addSource(
            getNetworkState(
                context,
                viewModelScope
            ), NetworkStateObserver(this)
        )
    }
}
