/*
 * Runs one crash-sync dispatch inside a coroutine scope through the manager's auth protocol. With
 * usePreFetched set, it wraps a kind-0 AuthRequestLambda in ValidatedRequestContinuation and runs
 * it on Dispatchers.IO. Otherwise it hands a kind-1 lambda to makeNetworkRequestWithAuth. Both
 * paths pass count as the request id, along with the same event list and events JSON.
 */
package app.zennonix.crash

import android.util.Log
import app.zennonix.session.ApiResponse
import app.zennonix.session.ValidatedRequestContinuation
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

internal class RequestDispatchLambda(
    private val usePreFetched: Boolean,
    private val manager: CrashSyncManager,
    private val firstIndex: Int,
    private val lastIndex: Int,
    private val count: Int,
    private val eventList: ArrayList<Any?>,
    private val eventsJson: JSONArray
) : suspend (CoroutineScope) -> ApiResponse? {

    override suspend fun invoke(scope: CoroutineScope): ApiResponse? {
        if (usePreFetched) {
            // Logs only when analytics is enabled.
            if (AppUtils.isAnalyticsEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeRequestWithAuthUsingPreFetchedValues\" method.", null)
            }
            val runner = manager.getZennonixAuthProtocol()
            // Kind 0 makes the crash request go through RequestExecutionTask.
            val authRequest = AuthRequestLambda(0, count, eventList, eventsJson, manager)
            return withContext(Dispatchers.IO, ValidatedRequestContinuation(runner ,firstIndex, lastIndex, authRequest))

        } else {
            if (AppUtils.isAnalyticsEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeNetworkRequestWithAuth\" method.", null)
            }
            val runner = manager.getZennonixAuthProtocol()
            // Kind 1 makes the crash request go through RequestExecutor with the network handle
            // that the protocol supplies.
            val authRequest = AuthRequestLambda(1, count, eventList, eventsJson, manager)
            return runner.makeNetworkRequestWithAuth(firstIndex, lastIndex, authRequest)
        }
    }
}
