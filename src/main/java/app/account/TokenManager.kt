/*
 * Holds the storage, generator and refresher shared by token jobs, plus a mutex serializing
 * fetches.
 */
package app.account

import analytics.ZennonixStorage
import kotlinx.coroutines.sync.Mutex

internal class TokenManager(
    val zennonixDB: ZennonixStorage,
    val freshTokenGenerator: FreshTokenGenerator,
    val tokenRefresher: ZennonixSessionManager,
) {
    val mutex = Mutex()
}
