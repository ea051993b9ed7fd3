/*
 * Assembles a JSON body and a set of header values from an AccountModel, the bearer token and the
 * stored user, then hands the built HttpRequest to RequestExecutor on the supplied client. The
 * body carries the module's typeId as a one-element array, so each instance asks for a single
 * module. fetch reads the user repository on every call, so the user stored at call time decides
 * the userId.
 */
package app.updates

import android.os.Build
import analytics.AnalyticsModule
import analytics.AnalyticsUtils
import app.account.HttpRequest
import app.analytics.user.UserSyncRepository
import app.session.NetworkClient
import app.zennonix.session.RequestFactory
import app.data.RequestExecutor
import app.db.AccountModel
import org.json.JSONArray
import org.json.JSONObject

/** Builds the request from the account model and module settings and executes it on the given network client. */
class AccountSyncRequest(private val repository: UpdatesModule, private val moduleConfig: AnalyticsModule) {
    suspend fun fetch(
        network: NetworkClient,
        bearerToken: String,
        accountModel: AccountModel,
    ): Any {
        val context = repository.context
        val body = JSONObject()
            .apply {
                put("appversionid", accountModel.accountKey)
                put("osversionid", accountModel.osVersionId)
                put("flagtime", 0L)
                // apilevel is the SDK level of the device running the code, read when the request
                // is built.
                put("apilevel", Build.VERSION.SDK_INT)
                put("languagecode", AnalyticsUtils.getLanguageCode(context))
                put("moduleids", JSONArray(listOf(moduleConfig.typeId)))
            }
        val header = "Bearer " + bearerToken
        val sessionId =
            accountModel.sessionId
        val osVersionId = accountModel.accountId
        val type = accountModel.userName
        // The JWT is built from the serialised body, so any change to the fields above also
        // changes the token.
        val jwtToken = AnalyticsUtils.createJwt(context, body.toString())
        val appId = AnalyticsUtils.getApiUrl()
        val apiKey = AnalyticsUtils.getServerUrl()
        val action = accountModel.resourceName
        val feature = accountModel.accountKey
        // The user is loaded afresh on each fetch, and a missing user passes null on to the
        // request.
        val userId =
            (repository.userManager as UserSyncRepository).loadUser()?.userId // nullable user id
        // Arguments are passed by position, so their order must match createRequest's parameters.
        // Several local names differ from the fields they read; for example, osVersionId holds
        // accountModel.accountId.
        val requestData: HttpRequest =
            RequestFactory.createRequest(
                header, sessionId,
                osVersionId, type,
                jwtToken, appId,
                apiKey, action,
                feature, userId
            )
        // The result comes back typed as Any, so callers must check its type themselves.
        return RequestExecutor.execute(network, requestData)
    }
}
