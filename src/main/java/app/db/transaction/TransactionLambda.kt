/*
 * Registers this device with the server by building a registration request from the session and
 * the account, then sending it through RequestExecutor. On success it clears the tracking-status
 * dirty flag and copies the server's ids onto the account. An exception while building or sending
 * gives a response with UNKNOWN_FAILURE, so invoke does not throw for those.
 */
package app.db.transaction

import analytics.ZennonixUtils
import coroutines.CoroutineScope
import app.data.RequestExecutor
import app.db.AccountModel
import app.db.ZennonixSession
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import app.zennonix.session.RequestFactory

internal class TransactionLambda(
    private val first: ZennonixSession,
    private val second: AccountModel,
    private val third: String,
    private val useTransaction: Boolean,
    private val deferred: Boolean
) : suspend CoroutineScope.() -> ApiResponse {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse {
        val account = second
        val session = first
        // Read outside runCatching because the success branch also needs it to clear the dirty
        // flag.
        val trackingState = session.trackingState
        val response =
            runCatching {
                val context = session.context
                val deviceInfo = account.getDeviceRegistrationBodyJson().toString()
                val jwt = ZennonixUtils.createJwt(context, deviceInfo)
                val network = session.zennonixNetwork
                val authorization = "Bearer $third"
                val deviceId = account.installationId
                val appVersion = account.appVersion
                val encrypted = ZennonixUtils.rsaEncrypt(context, account.identifier)
                // Example: useTransaction=false and deferred=true give false, and every other
                // combination gives true.
                val registrationFlag = useTransaction || !deferred
                // Null only when both flags are false, so the case with deferred=true and
                // useTransaction=false still sends account.deviceId while its registrationFlag is
                // false.
                val registeredDeviceId = if (!deferred && !useTransaction) null else account.deviceId
                val trackingStatus = trackingState.getTrackingStatus().toString()
                val apiUrl = ZennonixUtils.getApiUrl()
                val serverUrl = ZennonixUtils.getServerUrl()
                val appKey = ZennonixUtils.getAppKey(context)
                val request = RequestFactory.createRegistrationRequest(
                    authorization,
                    deviceId,
                    appVersion,
                    encrypted,
                    registrationFlag,
                    trackingStatus,
                    registeredDeviceId,
                    jwt,
                    apiUrl,
                    serverUrl,
                    ZennonixUtils.getAppId(context),
                    appKey)
                // If building or executing the request throws, or execute returns null, getOrNull
                // turns it into a null response.
                RequestExecutor.execute(network, request)
            }.getOrNull()

        if (response != null) {
            if (response.success) {
                // Cleared only on success, so a failed attempt leaves the status marked dirty.
                trackingState.preferences.edit().putBoolean("isTrackingStatusDirty", false).apply()
                // Keep the ids the server returned for this device.
                val data = response.data!!
                // Missing keys fall back to "" for string ids and -1 for numeric ids.
                account.deviceId = data.optString("deviceid") ?: ""
                account.osVersionId = data.optLong("osversionid", -1L)
                account.timeZoneId = data.optLong("timezoneid", -1L)
                account.modelId = data.optLong("modelid", -1L)
                account.deviceTypeId = data.optLong("devicetypeid", -1L)
                account.isRegistered = true
                // A deferred registration keeps the existing anonymousId.
                if (!deferred) account.anonymousId = data.optString("anonymousid") ?: ""
            }
            return response
        } else {
            // A response with null data, success false and UNKNOWN_FAILURE.
            val failed = ApiResponse(null)
            failed.success = false
            failed.status = FailureReason.UNKNOWN_FAILURE
            return failed
        }
    }
}
