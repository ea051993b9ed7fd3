// Stand-ins for the members of the vendor SDK core's token classes that the tree's copies lack (the SDK core can't
// be had): FreshTokenGenerator.generateSecureJwt (a fresh token for the install, asked of the backend with
// generateFreshToken), and ZennonixSessionManager's refresh body and reply (buildRequestBody names the stored
// token and its device; runWithContext keeps the token a refresh brought, in the SDK's store). ActionClickListener
// is the stored token (ZennonixJwtInfo) under the name ZennonixSessionManager gives it.
package app.account

import analytics.ZennonixStorage
import app.zennonix.session.ApiResponse
import com.zoho.apptics.core.AppticsDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

typealias ActionClickListener = ZennonixJwtInfo

internal suspend fun FreshTokenGenerator.generateSecureJwt(): String? {
    val response = generateFreshToken(JSONObject().put("type", "install"))
    return if (response.success) response.data.optString("token").ifEmpty { null } else null
}

internal fun ZennonixSessionManager.buildRequestBody(info: ZennonixJwtInfo): JSONObject? {
    if (info.authToken.isEmpty()) return null
    return JSONObject()
        .put(if (info.isAnonymous) "anondeviceid" else "deviceid", if (info.isAnonymous) info.anonymousDeviceId else info.mappedDeviceId)
        .put("token", info.authToken)
}

internal suspend fun ZennonixSessionManager.runWithContext(response: ApiResponse, info: ZennonixJwtInfo): String? {
    if (!response.success) return null
    val token = response.data.optString("token").ifEmpty { return null }
    info.authToken = token
    info.fetchedTimeInMillis = System.currentTimeMillis()
    withContext(Dispatchers.IO) { (ZennonixStorage.database as AppticsDB?)?.K()?.update(info) }
    return token
}
