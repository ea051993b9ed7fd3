// Stand-in for the vendor in-app ratings SDK's criteria fetch (missing with the SDK core), which
// ZennonixInAppRatings starts: the updates module (the tree's app/updates/UpdatesModule, stubs/di/ZennonixModule)
// is asked for the updates, and the rating criteria it emitted last (its "rateus" section) are handed to the tree's
// network-config handler (analytics/RatingsConfigLambda.kt, tag 7). None (no server chosen yet, or none reached)
// leaves the kept criteria, and the ratings' activity listener asks again at the next screen.
package com.zoho.zennonix.rateus

import analytics.RatingsConfigLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/** Whether the backend has answered in this process. */
@Volatile
internal var criteriaReceived = false

internal suspend fun ZennonixInAppRatings.fetchRatingCriterias() {
    val updates = di.ZennonixModule.updatesModule.value
    updates.fetchUpdates(false)
    val response = updates.resultEmitter.flow.replayCache.lastOrNull() ?: return
    criteriaReceived = true
    RatingsConfigLambda(2, null, 7).invoke(response, Continuation<Unit>(EmptyCoroutineContext) {})
}
