/*
 * Loads stored device info on the session dispatcher and runs a session sync. When retryFlag is
 * not -1, it also syncs the user and loads the user session. If any stored identifier is unset, it
 * falls back to a freshly loaded config. It then fetches a token keyed by deviceId or anonymousId
 * and passes token, device info and user to block. An INVALID_DATA or INVALID_ATTEMPT failure
 * makes it call exec on the reset storage on the IO dispatcher. A SESSION_TOKEN_EXPIRED failure
 * gets exactly one more call with a token fetched with true and 4 instead of false and 6.
 */
package app.zennonix.session

import analytics.runWithContext
import app.analytics.user.UserInfo
import app.analytics.user.UserSyncRepository
import app.db.AccountModel
import app.db.DeviceInfoLoader
import app.db.SessionRequest
import app.jwt.getJwtToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs one authenticated request and retries it once with a refreshed token when the session token expired. */
internal class RefreshAndRetryContinuation(
  private val runner: ZennonixSessionRunner,
  private val requestId: Int,
  private val retryFlag: Int,
  private val block: suspend (AppDependencies, String, AccountModel, UserInfo?) -> ApiResponse,
) {
  suspend fun run(): ApiResponse {
    // Builds an empty-body failure carrying the given reason, for exits that have no response of
    // their own.
    val failureResponse = { reason: FailureReason ->
      ApiResponse(null).apply {
        success = false
        status = reason
      }
    }
    val session = runner.zennonixDeviceManager
    val deviceInfo =
      withContext(session.dispatcher) {
          DeviceInfoLoader(session, requestId).invoke()
        }
        ?: return failureResponse(FailureReason.UNKNOWN_FAILURE)

    // A failed sync is returned unchanged, so the caller sees its status rather than
    // UNKNOWN_FAILURE.
    val syncResult = withContext(session.dispatcher) { SessionRequest(session, false, deviceInfo.deviceRowId, null).invoke(this) }
    if (!syncResult.success) {
      return syncResult
    }

    var validUserSession: UserInfo? = null
    // A retryFlag of -1 skips the user sync and leaves validUserSession null for block.
    if (retryFlag != -1) {
      val userSync = (runner.zennonixUserManager as UserSyncRepository).runSyncWithRetry(retryFlag, false)
      if (!userSync.success) {
        return userSync
      }
      validUserSession =
        runner.zennonixDeviceManager.zennonixDb.runWithContext(
            SessionRequest(retryFlag),
          )
    }

    // The fresh config is loaded only when the stored info is incomplete; a null config then throws
    // instead of returning a failure response.

    val activeDeviceInfo =
      deviceInfo.takeIf {
        // A -1 id or an empty deviceId marks a field as unset; one such field discards the stored
        // info.
        it.registrationId != -1L &&
          it.appVersionId != -1L &&
          it.deviceId.isNotEmpty() &&
          it.releaseId != -1L &&
          it.platformId != -1L
      } ?: (session.loadConfig() ?: throw IllegalStateException("Zennonix current device info is null."))

    if (activeDeviceInfo.sessionKey() == null) {
      return failureResponse(FailureReason.UNKNOWN_FAILURE)
    }
    // With a user, the token is keyed by deviceId; without one (retryFlag -1), it is keyed by
    // anonymousId.
    val requestKey =
      if (retryFlag != -1) activeDeviceInfo.deviceId
      else activeDeviceInfo.anonymousId
    val sessionToken =
      getJwtToken(runner.zennonixJwtManager, requestKey, false, 6)
        ?: return failureResponse(FailureReason.UNKNOWN_FAILURE)

    val response =
      block(runner.zennonixNetwork, sessionToken, activeDeviceInfo, validUserSession)

    // The reset happens before the expiry check, so an INVALID_DATA failure triggers a reset and
    // is still returned as is below.
    if (
      !response.success &&
        (response.status == FailureReason.INVALID_DATA ||
          response.status == FailureReason.INVALID_ATTEMPT)
    ) {
      withContext(Dispatchers.IO) {
          runner.appticResetManager.exec()
        }
    }

    // Only an expired-token failure continues; success and every other failure return here.
    if (response.success || response.status != FailureReason.SESSION_TOKEN_EXPIRED) {
      return response
    }

    val retryKey =
      if (retryFlag != -1) activeDeviceInfo.deviceId
      else activeDeviceInfo.anonymousId
    val refreshedToken =
      getJwtToken(runner.zennonixJwtManager, retryKey, true, 4)
        ?: return failureResponse(FailureReason.UNKNOWN_FAILURE)

    // The second response is returned whatever its status, so block runs at most twice.
    return block(runner.zennonixNetwork, refreshedToken, activeDeviceInfo, validUserSession)
  }
}
