// Stand-in for the vendor SDK core's request executor (the SDK core can't be had): it runs a built request on
// the SDK's network client (app.zennonix.session.ZennonixNetwork) on the IO dispatcher.
package app.data

import app.zennonix.session.ApiResponse
import app.zennonix.session.HttpRequest
import app.zennonix.session.ZennonixNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object RequestExecutor {
    suspend fun execute(network: ZennonixNetwork, request: HttpRequest): ApiResponse =
        withContext(Dispatchers.IO) { network.send(request) }
}

internal suspend fun ZennonixNetwork.execute(request: HttpRequest): ApiResponse = RequestExecutor.execute(this, request)
