// Stand-in for the vendor analytics SDK's token store job (the tree's app/account/TokenStoreJob.kt writes the
// token into the SDK core's database, which can't be had): the token is accepted and not stored.
package app.account

import kotlinx.coroutines.CoroutineScope

class TokenStoreJob(
    manager: TokenManager,
    uniqueId: String,
    appId: String,
    authToken: String,
    fetchedTime: Long,
    expiryTime: Long,
    completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = Unit
}
