/*
 * Builds and sends the updates request inside a session run. It assembles a JSON body of version
 * ids, stored flag time, SDK level, language and module ids. It passes the body through
 * ZennonixUtils.createJwt and executes a getUpdates request with the bearer token and app info
 * fields. Its result is returned unchanged, and FetchUpdatesLambda casts it to ApiResponse.
 */
package app.updates

import android.os.Build
import app.db.AccountModel
import app.database.UserInfo
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.RequestFactory
import app.data.RequestExecutor
import analytics.ZennonixUtils
import org.json.JSONArray
import org.json.JSONObject

internal class UpdatesRequestBodyLambda(private val manager: UpdatesModule, private val updatesRequest: UserInfo?, private val languageCode: String, private val moduleIds: List<Int>) {
    suspend operator fun invoke(client: ZennonixNetwork, bearerToken: String, appInfo: AccountModel, sessionUser: UserInfo?): Any? {
        val body = JSONObject().apply {
            put("appversionid", appInfo.appVersionId)
            put("osversionid", appInfo.osVersionId)
            // With no stored value the flag time is sent as 0.
            put("flagtime", this@UpdatesRequestBodyLambda.manager.preferences.getLong("getUpdatesFlagTime", 0L))
            put("apilevel", Build.VERSION.SDK_INT)
            put("languagecode", this@UpdatesRequestBodyLambda.languageCode)
            // The array keeps list order, with 4 first.
            put("moduleids", JSONArray(this@UpdatesRequestBodyLambda.moduleIds))
        }
        val payload = ZennonixUtils.createJwt(this.manager.context, body.toString())
        // The user id comes from the constructor's UserInfo and is null when none was loaded.
        return RequestExecutor.execute(client, RequestFactory.getUpdatesRequest("Bearer $bearerToken", appInfo.appId, appInfo.deviceId, appInfo.releaseId, payload, ZennonixUtils.getTimeZone(), ZennonixUtils.getDeviceType(), appInfo.platformId, appInfo.appVersionId, this.updatesRequest?.userId))
    }
}
