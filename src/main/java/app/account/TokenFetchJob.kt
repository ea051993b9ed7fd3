package app.account

import analytics.runWithContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class TokenFetchJob(
    private val manager: TokenManager,
    private val offlineOnly: Boolean,
    private val forceFetch: Boolean,
    private val appId: String,
) {
    /**
     * The lookup and any fetch run under the shared mutex, so concurrent calls on one manager run
     * one at a time.
     */
    suspend fun run(): String? = manager.mutex.withLock {
        /* this is the stored JwtInfo */
        val jwtInfo = manager.zennonixDB.runWithContext(
            request = DeviceIdDatabaseTask(appId, 0),
        ) as ZennonixJwtInfo?

        /* if the jwtInfo does not exist, we directly fetch the jwt */
        if (jwtInfo == null) {
            // don't proceed with fetching if offline only
            if (offlineOnly) {
                return@withLock null
            } else {
                val token = withContext(Dispatchers.IO) {
                    manager.freshTokenGenerator.generateSecureJwt()
                }
                // An empty token is reported as null, the same as no token.
                return@withLock if (token.isNullOrEmpty()) {
                    null
                } else {
                    token
                }
            }
        } else {
            /* jwt could already be existing, we check if it is older than 1hr, then it is already invalid
            * so we fetch a new jwt in sync
            */
            val currentTimeInMillis = System.currentTimeMillis()
            val oneHourInMillis = 1000 * 60 * 60
            // The stored token counts as fresh when fetched under 3,600,000 ms ago. For example,
            // one fetched 59 minutes ago is returned unless forceFetch is set.
            val isJwtFresh = (
                    currentTimeInMillis - jwtInfo.fetchedTimeInMillis) < oneHourInMillis
            return@withLock if (isJwtFresh && !forceFetch) {
                jwtInfo.authToken
            } else {
                // don't proceed with fetching new session if offline only
                if (offlineOnly) {
                    // offlineOnly never reaches the network. A stale or forced token yields null
                    // rather than the old token.
                    return@withLock null
                } else {
                    val result = withContext(Dispatchers.IO) {
                        manager.tokenRefresher.refreshSession(jwtInfo)
                    }
                    if (result.isNullOrEmpty()) {
                        null
                    } else {
                        result
                    }
                }
            }
        }
    }
}
