// Stand-in for the vendor SDK core's device registration request (the SDK core can't be had;
// ZennonixSession.runOnDispatcher runs it): the device's details, signed, sent to the backend under the
// install's token; the reply (ApiResponse) carries the ids and tokens the backend gives the device.
package registration

import analytics.createJwt
import analytics.getAppId
import analytics.getAppKey
import app.data.RequestExecutor
import app.db.AccountModel
import app.db.ZennonixSession
import app.zennonix.session.RequestFactory
import kotlinx.coroutines.CoroutineScope

internal class RegisterDeviceTask(
    private val session: ZennonixSession,
    private val account: AccountModel,
    private val token: String,
    sendUser: Boolean,
    sendAnonymous: Boolean,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val context = session.context
        val body = account.toMetaJson().put("uuid", account.uuid)
        return RequestExecutor.execute(
            session.zennonixNetwork,
            RequestFactory.registerDevice("Bearer $token", context.getAppKey(), context.getAppId(), context.createJwt(body.toString())),
        )
    }
}
