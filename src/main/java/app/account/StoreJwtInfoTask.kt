/*
 * Builds one ZennonixJwtInfo from the constructor values and passes it to insert on db.K() in a
 * single suspend call.
 */
package app.account

import com.zoho.apptics.core.AppticsDB

class StoreJwtInfoTask(
    private val mappedDeviceId: String,
    private val authToken: String,
    private val fetchedTimeInMillis: Long,
    private val isAnonymous: Boolean,
    private val anonymousDeviceId: String,
    private val cacheTimeInMillis: Long
) {
    suspend fun run(db: AppticsDB) {
        db.K().run {
            val jwtInfo = ZennonixJwtInfo(
                mappedDeviceId = mappedDeviceId,
                authToken = authToken,
                fetchedTimeInMillis = fetchedTimeInMillis,
                isAnonymous = isAnonymous
            )
            // These two fields are not constructor parameters of ZennonixJwtInfo, so they are set
            // after construction and before insert.
            jwtInfo.anonymousDeviceId = anonymousDeviceId
            jwtInfo.cacheTimeInMillis = cacheTimeInMillis
            insert(jwtInfo)
        }
    }
}
