package app.zennonix.session

import analytics.SyncStorage
import app.account.TokenManager
import app.analytics.user.UserInfo
import app.analytics.user.UserManager
import app.db.AccountModel
import app.db.ZennonixSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coordinates session preparation for authenticated requests. */
internal class ZennonixSessionRunner(
  val zennonixNetwork: AppDependencies,
  val zennonixJwtManager: TokenManager,
  val zennonixDeviceManager: ZennonixSession,
  val zennonixUserManager: UserManager,
  val appticResetManager: SyncStorage,
) {
  
  /** Resolves validated configuration and optional user, obtains a session token, and runs [block]. */
  suspend fun runSession(
    requestId: Int,
    retryFlag: Int,
    block:
      suspend (AppDependencies, String, AccountModel, UserInfo?) -> ApiResponse,
  ): Any = withContext(Dispatchers.IO) {
    // Always delegates to the refresh-and-retry flow on the IO dispatcher, so an expired session
    // token gets one retry; the ApiResponse is returned typed as Any.
    RefreshAndRetryContinuation(this@ZennonixSessionRunner, requestId, retryFlag, block).run()
  }
      
}
