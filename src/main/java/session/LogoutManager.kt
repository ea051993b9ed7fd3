/*
 * Runs logout and builds shape snapshots from one set of twelve untyped fields, whose contents
 * decide which use works. logoutLiveData starts a LiveDataJob on the IO dispatcher and returns its
 * LiveData at once. The job posts LOADING, sends audits and calls the server logout; only on
 * success does it run performLogout and post SUCCESS. performLogout keeps a few settings and login
 * values, wipes preferences, database tables, notifications and stored keys, then writes those
 * values back.
 */
package session

import android.content.Context

import androidx.lifecycle.LiveData as o0_2
import androidx.lifecycle.MutableLiveData

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences

import app.crypto.AeadCryptoManager
import app.crypto.DeferredTask
import app.launch.ShortcutCleaner
import app.support.AppInstanceHolder
import cleanup.CleanupRegistry
import kotlinx.coroutines.launch
import app.accounts.query.SyncStepLambda
import app.data.DbUtil
import app.offline.db.DbQueryFunction
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import kotlinx.coroutines.Dispatchers
import app.paging2.NotificationHelper
import notifications.NotificationSetup
import kotlinx.coroutines.CoroutineScope
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.forAll

class LogoutManager {
    // The shape builder and the logout flow share these fields.
    @JvmField var topLeftCorner: Any? = null
    @JvmField var loginPreferences: Any? = null
    @JvmField var settingsPreferences: Any? = null
    @JvmField var passphrasePreferences: Any? = null
    @JvmField var topLeftCornerSize: Any? = null
    @JvmField var userRolePreferences: Any? = null
    @JvmField var personalPreferences: Any? = null
    @JvmField var appDatabase: Any? = null
    @JvmField var notificationHelper: Any? = null
    @JvmField var cryptoManager: Any? = null
    @JvmField var bottomEdge: Any? = null
    @JvmField var shortcutCleaner: Any? = null

    /**
     * Fills corners, sizes and edges with the types buildSnapshot casts to. A rounded treatment of
     * size 0 draws a square corner, and kind 0 edges are straight lines. The logout code casts
     * these same fields to other types.
     */
    constructor() {
        topLeftCorner = RoundedCornerTreatment()
        loginPreferences = RoundedCornerTreatment()
        settingsPreferences = RoundedCornerTreatment()
        passphrasePreferences = RoundedCornerTreatment()
        topLeftCornerSize = AbsoluteCornerSize(0.0f)
        userRolePreferences = AbsoluteCornerSize(0.0f)
        personalPreferences = AbsoluteCornerSize(0.0f)
        appDatabase = AbsoluteCornerSize(0.0f)
        notificationHelper = OptionalModuleUtils(0)
        cryptoManager = OptionalModuleUtils(0)
        bottomEdge = OptionalModuleUtils(0)
        shortcutCleaner = OptionalModuleUtils(0)
    }

    /**
     * Leaves every field null and ignores kind. Each method casts fields with a non-null cast,
     * which throws on null, so the caller must assign the fields first.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int)

    /**
     * Each call returns a new EngagementManager holding the same field references. Corners, sizes
     * and edges go clockwise from the top left, so loginPreferences, for example, becomes the
     * top-right corner.
     */
    fun buildSnapshot(): EngagementManager {
        val n = EngagementManager(0)
        n.topLeftCorner = topLeftCorner as CornerTreatment
        n.topRightCorner = loginPreferences as CornerTreatment
        n.bottomRightCorner = settingsPreferences as CornerTreatment
        n.bottomLeftCorner = passphrasePreferences as CornerTreatment
        n.topLeftCornerSize = topLeftCornerSize as CornerSize
        n.topRightCornerSize = userRolePreferences as CornerSize
        n.bottomRightCornerSize = personalPreferences as CornerSize
        n.bottomLeftCornerSize = appDatabase as CornerSize
        n.topEdge = notificationHelper as OptionalModuleUtils
        n.rightEdge = cryptoManager as OptionalModuleUtils
        n.bottomEdge = bottomEdge as OptionalModuleUtils
        n.leftEdge = shortcutCleaner as OptionalModuleUtils
        return n
    }

    /**
     * The LiveData has no value until the job posts LOADING; the job runs on an IO thread, so it
     * posts with postValue.
     */
    fun logoutLiveData(context: Context, coroutineScope: CoroutineScope): o0_2<NetworkState> {
        val liveData = MutableLiveData<NetworkState>()
        coroutineScope.launch(Dispatchers.IO, block = LiveDataJob(liveData, this, context, null, 28))
        return liveData
    }

    /**
     * If any step throws, later steps do not run and the saved values are not written back.
     */
    suspend fun performLogout(context: Context) {
        val loginPreferences = this.loginPreferences as LoginPreferences
        val settingsPreferences = this.settingsPreferences as SettingsPreferences
        // These reads must stay ahead of the clearAll calls below; the locals carry the values
        // across the wipe until they are written back near the end.
        val uiMode = settingsPreferences.uiMode
        val currAppVersionName = settingsPreferences.currAppVersionName
        val hasUserTrustedSelfSignedServer = loginPreferences.hasUserTrustedSelfSignedServer
        val trustedServerFingerprint = loginPreferences.trustedServerFingerprint
        val isPrivacyPolicyAccepted = loginPreferences.isPrivacyPolicyAccepted
        val accessRequestWidgetPinRequestCalled = settingsPreferences.accessRequestWidgetPinRequestCalled
        val smartLoginWidgetPinRequestCalled = settingsPreferences.smartLoginWidgetPinRequestCalled
        NotificationSetup.reset(context)
        val workRuntime = WorkManagerImpl.getInstance(context)
        forAll(workRuntime)
        (notificationHelper as NotificationHelper).notificationManager.value.cancelAll()
        loginPreferences.clearAll()
        (passphrasePreferences as PassphrasePreferences).clearAll()
        settingsPreferences.clearAll()
        (userRolePreferences as UserRolePreferences).clearAll()
        (personalPreferences as PersonalPreferences).clearAll()
        val database = appDatabase as AppDatabase
        database.getResourceDao().clearTables()
        val resourceDao = database.getResourceDao()
        DbUtil.performInTransactionSuspending(SyncStepLambda(resourceDao, 1), resourceDao.database)
        DbUtil.performSuspending(database.getOrganizationDao().database, false, true, DbQueryFunction(27))
        CleanupRegistry.cleaner.clear(context)
        // Key material is dropped in three steps. First the deferred task runs through
        // runWithoutSpongyCastle. Then the vault_keys_map_pref file is emptied with apply, which
        // writes to disk in the background. Last, aead is set to null.
        val cryptoManager = this.cryptoManager as AeadCryptoManager
        val settings = this.settingsPreferences as SettingsPreferences
        @Suppress("UNCHECKED_CAST")
        cryptoManager.runWithoutSpongyCastle(DeferredTask(1) as kotlin.jvm.functions.Function0<Any?>)
        cryptoManager.applicationContext.getSharedPreferences("vault_keys_map_pref", 0).edit().clear().apply()
        cryptoManager.aead = null
        // Writing back must follow settingsPreferences.clearAll and loginPreferences.clearAll, or
        // the clear would erase these values again.
        settings.uiMode = uiMode
        settings.currAppVersionName = currAppVersionName
        settings.accessRequestWidgetPinRequestCalled = accessRequestWidgetPinRequestCalled
        settings.smartLoginWidgetPinRequestCalled = smartLoginWidgetPinRequestCalled
        val login = this.loginPreferences as LoginPreferences
        login.hasUserTrustedSelfSignedServer = hasUserTrustedSelfSignedServer
        login.trustedServerFingerprint = trustedServerFingerprint
        login.isPrivacyPolicyAccepted = isPrivacyPolicyAccepted
        AppInstanceHolder.getDefaultInstance().delete("pam_swift_key")
        AppInstanceHolder.getDefaultInstance().delete("pam_personal_swift_key")
        (shortcutCleaner as ShortcutCleaner).removeAccessRequestShortcuts(context)
    }
}

/**
 * The logout job logoutLiveData launches (BackgroundJob kind 28 of the tree): LOADING; the logout
 * audit and the stored offline audits are sent (that result is not checked); then the server
 * logout, whose success alone clears the session (SUCCESS), else FAILED or NETWORK_ERROR with its
 * message. The manager keeps the service under topLeftCorner, the organization preferences under
 * topLeftCornerSize and Gson under bottomEdge.
 */
class LiveDataJob(
    private val liveData: MutableLiveData<NetworkState>,
    private val manager: LogoutManager,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        liveData.postValue(NetworkState.LOADING)
        val loginPreferences = manager.loginPreferences as LoginPreferences
        val type = com.calvodex.pam360.core.model.AuditType.LOGOUT
        // User fields are read before anything is cleared, and the logout entry comes first, ahead
        // of the audits loaded from the database.
        val entries = arrayListOf<Any?>(com.calvodex.pam360.core.model.LogoutAuditBody(type.auditType, loginPreferences.userFullName, loginPreferences.userId,
            type.operationType, (manager.topLeftCornerSize as com.calvodex.pam360.core.preferences.OrganizationPreferences).orgId, type.reason, loginPreferences.userLoginName))
        entries.addAll((manager.appDatabase as AppDatabase).getResourceDao().loadAuditFromDb())
        val api = manager.topLeftCorner as app.network2.AuthApi
        api.addOfflineAudit((manager.bottomEdge as com.calvodex.pam360.core.network.util.GsonProvider).toJson2(entries))
        // A result of any other type reaches the else branch and posts nothing, leaving observers
        // at LOADING.
        when (val result = api.logout()) {
            is app.model.Success -> {
                // SUCCESS is posted only after performLogout returns, so observers see the cleared
                // state; if it throws, SUCCESS is never posted.
                manager.performLogout(context)
                liveData.postValue(NetworkState.SUCCESS)
            }
            is app.model.Failure -> liveData.postValue(NetworkState.FAILED.apply { message = result.message; code = result.code })
            is app.model.NetworkError -> liveData.postValue(NetworkState.NETWORK_ERROR.apply { message = result.message; code = result.code })
            else -> {}
        }
    }
}
