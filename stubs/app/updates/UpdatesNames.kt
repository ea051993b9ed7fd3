// Names the tree's updates module (app/updates/UpdatesModule.kt, FetchUpdatesLambda.kt, UpdatesRequestBodyLambda.kt)
// calls that the SDK core held (the SDK core can't be had): its task (FetchUpdatesTask: the tree's FetchUpdatesLambda),
// the response's success and data (ApiResponse.success, data), the device manager's app info (ZennonixSession's
// config), the user manager's user and its hold on the module, the session runner taking the request body, and the
// work of AccountStateUpdater(module, tracked, user, ...), the SDK's continuation that keeps the backend's customer-group
// tracking on the user (a function of that name: the tree's AccountStateUpdater.kt, left out, is another class, the
// favourites' updates, and keeps its name).
package app.updates

import app.analytics.user.UserInfo
import app.analytics.user.UserManager
import app.analytics.user.UserSyncRepository
import analytics.runWithContext
import app.db.ZennonixSession
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixSessionRunner
import kotlinx.coroutines.CoroutineScope

internal fun FetchUpdatesTask(module: UpdatesModule, forceRefresh: Boolean, unused: Any?): suspend CoroutineScope.() -> Unit =
    { FetchUpdatesLambda(module, forceRefresh)() }

internal fun AccountStateUpdater(module: UpdatesModule, tracked: Boolean, user: UserInfo?, unused: Any?, label: Int): suspend CoroutineScope.() -> Unit = {
    if (user != null && user.userId.isNotEmpty()) {
        user.customerGroupTracking = tracked
        di.ZennonixModule.zennonixStorage.value.runWithContext { it.userDao().update(user) }
    }
}

internal var ApiResponse.isSuccess: Boolean
    get() = success
    set(value) { success = value }

internal val ApiResponse.dataJson get() = data

internal suspend fun ZennonixSession.loadAppInfo() = loadConfig()

internal suspend fun UserManager.loadUser() = (this as UserSyncRepository).loadUser()

internal fun UserSyncRepository.setSession(module: UpdatesModule) { session = module }

internal suspend fun ZennonixSessionRunner.runSession(requestId: Int, retryFlag: Int, body: UpdatesRequestBodyLambda): Any =
    runSession(requestId, retryFlag) { network, token, appInfo, user -> body(network, token, appInfo, user) as ApiResponse }
