// Stand-in for the vendor SDK core's request task (missing with the core): a built request sent on the SDK's
// network client.
package app.zennonix.session

import kotlinx.coroutines.CoroutineScope

internal class RequestExecutionTask(private val request: HttpRequest, private val retry: Boolean) : suspend (CoroutineScope) -> ApiResponse {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse = ZennonixNetwork().send(request)
}
