// Stand-in for the vendor SDK core's device details under the name ZennonixInAppUpdates takes them by (R8's package
// k5; the SDK core can't be had): the device's details as the tree's app.db.ZennonixSession collects them, as JSON,
// and the device's location (its time zone).
package k5

import android.content.Context
import org.json.JSONObject

object DeviceInfo {
    internal fun device(context: Context) = app.db.ZennonixSession.collectDeviceInfo(di.ZennonixModule.zennonixSession.value, context)

    @JvmStatic
    fun getDeviceData(context: Context): JSONObject = device(context).toJson()

    @JvmStatic
    fun getLocation(context: Context): String = device(context).timeZone
}
