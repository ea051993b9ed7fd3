package app.account

import analytics.*
import android.content.Context
import android.content.SharedPreferences
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.FailureReason
import app.zennonix.session.RequestFactory
import app.data.execute
import features.FeatureFlag
import org.json.JSONObject

internal class FreshTokenGenerator(
    private val context: Context,
    private val featureFlag: FeatureFlag,
    private val zennonixNetwork: ZennonixNetwork,
    private val preferences: SharedPreferences,
) {
    /**
     * Failures come back as an ApiResponse with success false and are not thrown.
     */
    suspend fun generateFreshToken(
        requestBody: JSONObject
    ): ApiResponse {
        val uniqueId = preferences.getString("randomId", null)
        val encryptedId = uniqueId?.let { context.rsaEncrypt(it) }
        // If randomId is missing or encryption yields null, no request is sent and UNKNOWN_FAILURE
        // is returned.
        if (encryptedId == null) {
            return ApiResponse(null).also {
                it.success = false
                it.status = FailureReason.UNKNOWN_FAILURE
            }
        }
        // any failure while building or executing the request falls back to an unknown failure
        return runCatching {
            // A null result from execute is treated the same as a thrown exception.
            zennonixNetwork.execute(
                request = RequestFactory
                    .build(
                        key = getResourceProcessor().getKey(),
                        secret = getResourceProcessor().getSecret(),
                        uniqueId = encryptedId,
                        jwt = context.createJwt(requestBody.toString()),
                        apiUrl = getApiUrl(),
                        serverUrl = getServerUrl(),
                        appKey = context.getAppKey(),
                        appId = context.getAppId(),
                    )
            )
        }.getOrNull() ?: ApiResponse(null).also {
            it.success = false
            it.status = FailureReason.UNKNOWN_FAILURE
        }
    }
}
