package app.ui3

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.SmartLoginBody
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.GeneralSettingsPreference
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import app.di.AppComponentSwitchingProvider
import app.network2.AuthApi
import app.offline.OfflineModeDelegate
import session.LogoutManager
import java.util.concurrent.atomic.AtomicBoolean

class SessionViewModel(
    val context: Context,
    loginServiceProvider: AppComponentSwitchingProvider<AuthApi>,
    val logoutDelegate: LogoutManager,
    val gsonUtil: GsonProvider,
    val loginPreferences: LoginPreferences,
    val organizationPreferences: OrganizationPreferences,
    generalSettingsPreferences: GeneralSettingsPreference,
    val offlineModeDelegate: OfflineModeDelegate,
    val appDatabase: AppDatabase,
    val appInMemoryDatabase: AppInMemoryDatabase
) : ViewModel() {
    /**
     * The provider is used once here and not kept, so this service is fixed for the view model's
     * lifetime.
     */
    val loginService: AuthApi = loginServiceProvider.get()

    val loginLiveData: MutableLiveData<SwiftLogin> = MutableLiveData()
    val loginInProgress: AtomicBoolean = AtomicBoolean(false)
    val logoutLiveData: MutableLiveData<SwiftLogin> = MutableLiveData()
    val logoutInProgress: AtomicBoolean = AtomicBoolean(false)
    val sessionStatus: MediatorLiveData<Any?> = MediatorLiveData()
    val offlineStatus: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // The getter is read and its value discarded, so any effect comes from the getter itself.
        generalSettingsPreferences.isSmartLoginEnabled
    }

    // Approves the web sign-in named by a scanned QR token (INPUT_DATA {qrToken}) for the current organization.
    suspend fun smartLogin(qrToken: String) =
        loginService.validateSmartLogin(organizationPreferences.orgUrlName, gsonUtil.toJson2(SmartLoginBody(qrToken)))

    /** The session's stored details go as at logout (after a tracked swift-login error result). */
    suspend fun clearSessionDetailsFromAuthenticator() = logoutDelegate.performLogout(context)

    // The settings screen's logout (DialogClickListener 1): its progress goes to sessionStatus, which the screen observes.
    val logoutState get() = sessionStatus

    // The settings screen's cache rows (DialogClickListener 0 and 2): the cached resources, or the personal ones.
    suspend fun clearCache() = SessionRefreshTask(0, this)()
    suspend fun clearPersonalCache() = SessionRefreshTask(1, this)()

    // After the organization's swift login was set up: the settings rows work out their enabled state again.
    fun updateSwiftLoginStatus() = sessionStatus.postValue(null)
}
