// Stand-in for the vendor analytics SDK's sync of the user's locally kept data before feedback (its core and
// backend can't be had): nothing is kept, so nothing is sent.
package app.ui3

import app.concurrency.CoroutineDispatchers

object LocalBackendUtils {
    @Suppress("UNUSED_PARAMETER")
    suspend fun syncAllLocalBackendsToServer(userName: String, environment: CoroutineDispatchers) {}
}
