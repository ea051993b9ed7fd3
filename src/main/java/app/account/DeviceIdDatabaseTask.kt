/*
 * Picks one database call for a device id by type: 0 to 3 call getJwtInfo, 4 calls updateMapping
 * with an empty string, others getByDeviceId.
 */
package app.account

import com.zoho.apptics.core.AppticsDB

class DeviceIdDatabaseTask(private val deviceId: String, private val type: Int) {

    suspend fun run(db: AppticsDB): Any? {
        return when (type) {
            0, 1, 2, 3
                -> db.K().getJwtInfo(deviceId)

            4 -> {
                db.N().updateMapping(deviceId, "")
            }

            else -> {
                db.N().getByDeviceId(deviceId)
            }
        }
    }
}
