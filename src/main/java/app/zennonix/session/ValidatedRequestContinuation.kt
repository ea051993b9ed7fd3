/*
 * Loads stored device info and rejects it if any identifier is unset. When retryFlag is not -1, it
 * loads the user from the user repository's database and checks it. It then fetches a token keyed
 * by deviceId or anonymousId and runs block once. Unlike the retrying variant, there is no session
 * sync, config fallback or token retry. Every early exit reports UNKNOWN_FAILURE.
 */
package app.zennonix.session

import analytics.runWithContext
import app.analytics.user.UserInfo
import app.analytics.user.UserSyncRepository
import app.zennonix.crash.AuthRequestLambda
import app.db.DeviceInfoLoader
import app.db.SessionRequest
import app.jwt.getJwtToken
import kotlinx.coroutines.withContext

/** Validates configuration and user state before executing one authenticated request. */
internal class ValidatedRequestContinuation(
  private val runner: ZennonixSessionRunner,
  private val requestId: Int,
  private val retryFlag: Int,
  private val block: AuthRequestLambda,
) {
  
  suspend fun run(): ApiResponse {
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

    // There is no fallback config here, so a single -1 id or an empty deviceId fails the request.
    if (
      deviceInfo.registrationId == -1L ||
        deviceInfo.appVersionId == -1L ||
        deviceInfo.deviceId.isEmpty() ||
        deviceInfo.releaseId == -1L ||
        deviceInfo.platformId == -1L
    ) {
      return failureResponse(FailureReason.UNKNOWN_FAILURE)
    }

    val currentUserSession: UserInfo? =
      if (retryFlag == -1) {
        null
      } else {
        (runner.zennonixUserManager as UserSyncRepository).database.runWithContext(SessionRequest(retryFlag))
      }

    // For example, userId "" fails, and accountId "a1" with a blank accountKey fails; null userId
    // and null accountId pass.
    if (
      currentUserSession != null &&
        (currentUserSession.userId?.isEmpty() == true ||
          (currentUserSession.accountId?.isNotBlank() == true &&
            currentUserSession.accountKey.isBlank()))
    ) {
      return failureResponse(FailureReason.UNKNOWN_FAILURE)
    }

    // The token is fetched with false and 2, keyed by deviceId when a user is expected and by
    // anonymousId otherwise.
    val sessionToken =
      getJwtToken(runner.zennonixJwtManager, 
          if (retryFlag != -1) deviceInfo.deviceId else deviceInfo.anonymousId,
             false,
             2
        )
        ?: return failureResponse(FailureReason.UNKNOWN_FAILURE)

    // The response from block is returned as is; an expired-token failure is not retried here.
    return block(
      runner.zennonixNetwork,
     
      sessionToken,
      deviceInfo,
     
      currentUserSession,
    )
  }
}
