/*
 * Saves a token for an app id by looking up its stored record, inserting a new one when none
 * exists and otherwise updating the record in place and writing it back.
 */
package app.account

import analytics.runWithContext

internal class TokenStoreJob(
    private val manager: TokenManager,
    private val uniqueId: String,
    private val appId: String,
    private val authToken: String,
    private val fetchedTime: Long,
    private val expiryTime: Long,
) {
    suspend fun run() {
        val existingInfo = manager.zennonixDB.runWithContext(
            request = DeviceIdDatabaseTask(appId, 0)
        ) as ZennonixJwtInfo?
        if (existingInfo == null) {
           // A new record counts as anonymous only when uniqueId is non-empty; an empty string
           // gives isAnonymous false.
           manager.zennonixDB.runWithContext(
                request = StoreJwtInfoTask(
                mappedDeviceId = appId,
                authToken = authToken,
                fetchedTimeInMillis = fetchedTime,
               isAnonymous = uniqueId.isNotEmpty(),
                anonymousDeviceId = uniqueId,
                cacheTimeInMillis = expiryTime,
            ))
        } else {
            // update
            existingInfo.authToken = authToken
            // The token and fetch time are always overwritten, so TokenFetchJob's one-hour
            // freshness check counts from this fetchedTime.
            existingInfo.fetchedTimeInMillis = fetchedTime
            // An expiryTime of 0 or an empty uniqueId keeps the stored value; for example,
            // expiryTime 0 leaves the previous cacheTimeInMillis in place.
            if (expiryTime != 0L)
                existingInfo.cacheTimeInMillis = expiryTime
            if (uniqueId.isNotEmpty())
                existingInfo.anonymousDeviceId = uniqueId

            manager.zennonixDB.runWithContext(
                JwtDatabaseTask(existingInfo, 1)
            )
        }
    }

}
