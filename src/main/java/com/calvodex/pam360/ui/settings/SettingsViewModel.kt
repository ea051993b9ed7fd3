/*
 * Holds state for the settings screen. Kotlin class delegation forwards every LogoutDelegate and
 * OfflineModeDelegate member to the injected delegates.
 */
package com.calvodex.pam360.ui.settings

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pam360.util.SwiftLogin
import delegates.LogoutDelegate
import delegates.OfflineModeDelegate
import java.util.concurrent.atomic.AtomicBoolean

class SettingsViewModel(
    private val context : Context,
    private val logoutDelegate: LogoutDelegate,
    private val loginPreferences: LoginPreferences,
    private val offlineModeDelegate: OfflineModeDelegate,
    private val appDatabase: AppDatabase,
    private val appInMemoryDatabase: AppInMemoryDatabase) : ViewModel(),
    LogoutDelegate by logoutDelegate,OfflineModeDelegate by offlineModeDelegate {
    val loginResult = MutableLiveData<SwiftLogin>()
    /**
     * Starts false. Because it is an AtomicBoolean, a single compareAndSet can both check the flag
     * and claim it, even across threads.
     */
    val loginInProgress: AtomicBoolean = AtomicBoolean(false)


    val logoutResult = MutableLiveData<SwiftLogin>()
    val logoutInProgress = AtomicBoolean(false)

    /**
     * A MediatorLiveData only emits once sources are added to it, and this class adds none itself.
     */
    val networkState = MediatorLiveData<NetworkState>()


}
