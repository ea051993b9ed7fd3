/*
 * Holds state for the settings screens, including swift login values, busy flags and network
 * state. Kotlin interface delegation forwards every LogoutDelegate and OfflineModeDelegate member
 * to the instances passed in, so callers use those members directly on the view model.
 */
package com.calvodex.pam360.ui.setttings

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

class SettingsViewModel constructor(
    private val context: Context,
    private val logoutDelegate: LogoutDelegate,
    val loginPreferences: LoginPreferences,
    offlineModeDelegate: OfflineModeDelegate,
    private val appDatabase: AppDatabase,
    private val appInMemoryDatabase: AppInMemoryDatabase
) : ViewModel(), LogoutDelegate by logoutDelegate, OfflineModeDelegate by offlineModeDelegate {

    /**
     * Observable swift login value; it is nullable, so observers must handle a null as well as
     * each SwiftLogin constant.
     */
    val swiftLoginLiveData: MutableLiveData<SwiftLogin?> = MutableLiveData()
    /**
     * Atomic flag that can be checked and set across threads without extra locking; it starts
     * false.
     */
    val swiftLoginBusy: AtomicBoolean = AtomicBoolean(false)
    val swiftLoginStatusLiveData: MutableLiveData<SwiftLogin?> = MutableLiveData()
    /**
     * Starts false; being atomic, a compareAndSet from false to true lets only one caller claim
     * it.
     */
    val loggingOut: AtomicBoolean = AtomicBoolean(false)
    val networkState: MediatorLiveData<NetworkState> = MediatorLiveData()
}
