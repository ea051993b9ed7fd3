/*
 * Requests a new token from the network by encrypting the stored device id and putting it into one
 * request with the API credentials, a JWT over the caller's body, the server URLs and the app
 * identifiers. A missing id, a thrown error or a null result all produce an unsuccessful response
 * with UNKNOWN_FAILURE instead of an exception.
 */
package app.account

import analytics.ZennonixUtils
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
    suspend fun generateFreshToken(
        requestBody: JSONObject
    ): ApiResponse {
        // If the key is absent, uniqueId is null and let skips encryption, so encryptedId is null
        // too.
        val uniqueId = preferences.getString("randomId", null)
        val encryptedId = uniqueId?.let { ZennonixUtils.rsaEncrypt(context, it) }
        // Both a missing id and an encryption returning null end here, before any request is
        // built.
        if (encryptedId == null) {
            return ApiResponse(null).also {
                it.success = false
                it.status = FailureReason.UNKNOWN_FAILURE
            }
        }
        // any failure while building or executing the request falls back to an unknown failure
        return runCatching {
            zennonixNetwork.execute(
                request = RequestFactory
                    .build(
                        key = ZennonixUtils.getResourceProcessor().getKey(),
                        secret = ZennonixUtils.getResourceProcessor().getSecret(),
                        uniqueId = encryptedId,
                        jwt = ZennonixUtils.createJwt(context, requestBody.toString()),
                        apiUrl = ZennonixUtils.getApiUrl(),
                        serverUrl = ZennonixUtils.getServerUrl(),
                        appKey = ZennonixUtils.getAppKey(context),
                        appId = ZennonixUtils.getAppId(context),
                    )
            )
        }.getOrNull() ?: ApiResponse(null).also {
            it.success = false
            it.status = FailureReason.UNKNOWN_FAILURE
        }
    }
}
