package app.account

import android.content.Context
import android.content.SharedPreferences
import analytics.ZennonixStorage
import analytics.SyncStorage
import analytics.createJwt
import analytics.getApiUrl
import analytics.getAppId
import analytics.getResourceProcessor
import analytics.getServerUrl
import analytics.rsaEncrypt
import analytics.runInTransaction
import app.analytics.user.UserClickListener
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.FailureReason
import app.zennonix.session.RequestFactory
import app.core.AppContextHolder
import app.data.RequestExecutor
import app.features.FeatureFlag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Keeps the storage, network client and preferences that a session refresh reads and writes;
 * featureFlags is only a constructor parameter and is not kept as a field.
 */
internal class ZennonixSessionManager(
    private val context: Context,
    private val zennonixDB: ZennonixStorage,
    featureFlags: FeatureFlag,
    private val zennonixNetwork: ZennonixNetwork,
    private val preferences: SharedPreferences,
    private val zennonixResetManager: SyncStorage
){
    /**
     * Runs on the IO dispatcher and returns null whenever buildRequestBody yields null; otherwise
     * the result comes from runWithContext for the last response received.
     */
    suspend fun refreshSession(data: ActionClickListener): String? = withContext(Dispatchers.IO) {
        val refreshJson = buildRequestBody(data) ?: return@withContext null

        // The token is blanked and persisted in a transaction before sending, so the stored record
        // no longer holds the old token even when the request fails.
        data.authToken = ""
        runInTransaction(zennonixDB) { db -> db.update(data) }
        val response = sendRequest(refreshJson)

        // At most one retry is made: INVALID_DATA retries only if something was deleted,
        // REFRESH_TOKEN_EXPIRED always retries once, and any other status is handled directly.
        when (response.status) {
            FailureReason.INVALID_DATA -> {
                // Drop pending entries with numeric ids; retry once if any were removed
                var cleared = false
                data.pendingEvents.forEach { eventId ->
                    try {
                        // toLong works as a filter: an id such as "42" passes and is deleted,
                        // while "abc" throws, and the empty catch skips it.
                        eventId.toLong()
                        val userRepository = AppContextHolder.getUserRepository() as UserClickListener

                        userRepository.deleteById(eventId)
                        cleared = true
                    } catch (e: Exception) {
                    }
                }

                if (cleared) {
                    // The body is rebuilt after the deletions, so the retry is sent from the
                    // updated data.
                    val retryJson = buildRequestBody(data) ?: return@withContext null
                    val retryResponse = sendRequest(retryJson)
                    return@withContext runWithContext(retryResponse, data)
                }
            }

            FailureReason.REFRESH_TOKEN_EXPIRED -> {
                val refreshTokenJson =
                    buildRequestBody(data) ?: return@withContext null
                val refreshTokenJsonResponse = sendRequest(refreshTokenJson)
                return@withContext runWithContext(refreshTokenJsonResponse, data)
            }

            else -> return@withContext runWithContext(response, data)
        }

        // Reached only when INVALID_DATA deleted nothing, so the first response is handled
        // unchanged.
        return@withContext runWithContext(response, data)
    }

    // A missing device id or any failure while sending yields an UNKNOWN_FAILURE response
    suspend fun sendRequest(json: JSONObject): ApiResponse {
        // The stored device id must exist before anything is sent; it goes out only in encrypted
        // form.
        val randomId = preferences.getString("randomId", null)
            ?: return ApiResponse(null).apply {
                this.success = false
                this.status = FailureReason.UNKNOWN_FAILURE
            }

        val rsaEncrypted = context.rsaEncrypt(randomId)
            ?: return ApiResponse(null).apply {
                this.success = false
                this.status = FailureReason.UNKNOWN_FAILURE
            }

        try {
            val xApiKey = getResourceProcessor().getKey()
            val secretKey = getResourceProcessor().getSecret()
            val data = json.toString()
            val jwt = context.createJwt(data)
            val apiUrl = getApiUrl()
            val appId = context.getAppId()
            val packageName = context.packageName
            val serverUrl = getServerUrl()

            // The headers, encrypted id, signed body and endpoints are combined into a single
            // request.
            val request = RequestFactory.create(xApiKey, secretKey, rsaEncrypted, jwt, apiUrl, appId, serverUrl, packageName)
            return RequestExecutor.execute(zennonixNetwork, request)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops; any other throwable falls
            // through to the UNKNOWN_FAILURE response below.
            if (e is CancellationException) throw e
        }
        return ApiResponse(null).apply {
            this.success = false
            this.status = FailureReason.UNKNOWN_FAILURE
        }
    }

}
