package app.offline

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MediatorLiveData
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.preferences.usecases.ObservableOfflineModeUseCase
import com.calvodex.pam360.ui.login.LoginActivity

/**
 * The offline-mode delegate that view models and fragments get (built by the app component's
 * createOfflineModeController): the offline flag in SettingsPreferences, its changes as LiveData from
 * ObservableOfflineModeUseCase, and the toggle.
 */
class OfflineModeDelegate(
    private val context: Context,
    private val observableOfflineModeUseCase: ObservableOfflineModeUseCase,
    private val loginPreferences: LoginPreferences,
    val settingsPreferences: SettingsPreferences
) {
    val offlineModeLiveData: MediatorLiveData<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        observableOfflineModeUseCase.observer()
    }

    /** The offline-mode changes, which an observer clears once it handled one. */
    fun offlineModeEvent() = offlineModeLiveData

    val offlineMode: Boolean
        get() = settingsPreferences.offlineMode

    fun setOfflineState(offline: Boolean) {
        // Going online without an authenticated user opens the login screen in a fresh task.
        if (!offline && !loginPreferences.isUserAuthenticated) {
            val intent = Intent(context.applicationContext, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
        settingsPreferences.offlineMode = offline
    }
}
