// Stand-in for the vendor in-app ratings SDK's criteria fetch (missing with the SDK core), which
// ZennonixInAppRatings starts: the rating criteria are asked of the SDK backend (analytics.ZennonixBackend,
// operation "rateus") and handed to the tree's network-config handler (analytics/RatingsConfigLambda.kt, tag 7).
// No reply (no server chosen yet, or none reached) leaves the kept criteria, and the ratings' activity listener
// asks again at the next screen.
package com.zoho.zennonix.rateus

import analytics.RatingsConfigLambda
import analytics.ZennonixBackend
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/** Whether the backend has answered in this process. */
@Volatile
internal var criteriaReceived = false

internal fun ZennonixInAppRatings.fetchRatingCriterias() {
    val context = appcontext.AppContextHolder.context
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val response = ZennonixBackend.call("rateus", JSONObject().put("version", version)) as? JSONObject ?: return
    criteriaReceived = true
    RatingsConfigLambda(2, null, 7).invoke(response, Continuation<Unit>(EmptyCoroutineContext) {})
}
