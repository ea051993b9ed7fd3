// Stand-in for the vendor in-app ratings SDK's criteria fetch (missing with the SDK core), which
// ZennonixInAppRatings starts: the rating criteria are asked of the SDK backend (analytics.ZennonixBackend,
// operation "rateus"); a reply that differs from the last one kept resets the progress and the popup counts,
// is kept as "lastNetworkResponse" and its criteria are read (the handling analytics/RatingsConfigLambda.kt
// tag 7 has; that file stays out with its other tags' missing classes). No reply (no server chosen yet, or
// none reached) leaves the kept criteria, and the ratings' activity listener asks again at the next screen.
package com.zoho.zennonix.rateus

import analytics.ZennonixBackend
import org.json.JSONObject

/** Whether the backend has answered in this process. */
@Volatile
internal var criteriaReceived = false

internal fun ZennonixInAppRatings.fetchRatingCriterias() {
    val context = appcontext.AppContextHolder.context
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val response = ZennonixBackend.call("rateus", JSONObject().put("version", version)) as? JSONObject ?: return
    criteriaReceived = true
    if (preferences.getString("lastNetworkResponse", "") == response.toString()) return
    synchronized(lock) {
        criteriaMap.clear()
        sessionsProgress.clear()
        screensProgress.clear()
        eventsProgress.clear()
    }
    preferences.edit().putString("criteriaProgressed", "").putInt("timesShown", 0).putString("lastShownDate", "")
        .putBoolean("isPopupCancelled", false).putString("lastNetworkResponse", response.toString()).apply()
    parseCriteria(response)
}
