package app.account

import com.zoho.apptics.core.AppticsDB

class JwtDatabaseTask(private val jwtInfo: ZennonixJwtInfo, private val type: Int) {

    // type 2 and 3 look up by the device id in use, every other type updates the stored info
    suspend fun run(db: AppticsDB): Any? {
        // Any type other than 2 or 3, including unexpected ones, falls through to update.
        return when (type) {
            2, 3 -> db.H().run {
                findByDeviceId(if (jwtInfo.isAnonymous) jwtInfo.anonymousDeviceId else jwtInfo.mappedDeviceId)
            }

            else -> db.K().update(jwtInfo)
        }
    }
}
