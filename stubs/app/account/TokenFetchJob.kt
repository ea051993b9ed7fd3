// Stand-in for the vendor analytics SDK's token lookup job (the tree's app/account/TokenFetchJob.kt reads the
// token stored in the SDK core's database and fetches a fresh one from the vendor's backend, neither of which
// can be had): no token is stored and none can be fetched, so it answers null.
package app.account

import kotlinx.coroutines.CoroutineScope

class TokenFetchJob(
    manager: TokenManager,
    offlineOnly: Boolean,
    forceFetch: Boolean,
    appId: String,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = null
}
