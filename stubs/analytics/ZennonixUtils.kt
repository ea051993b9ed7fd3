// Stand-in for the vendor SDK's utility object (its data center comes from the SDK core's generated
// resources, which can't be had; the tree's analytics/ZennonixUtils.kt holds only top-level functions):
// no data center is known, so baseDc() is null and matches no stored one; the debug flag reads "false".
// The device's carrier, battery level and connection are read from the system.
package analytics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.telephony.TelephonyManager

object ZennonixUtils {

    fun dataCenter(): DataCenter = DataCenter

    fun getResourceProcessor(): ResourceProcessor = ResourceProcessor

    object ResourceProcessor {
        fun getDebugFlag(): String = "false"
    }

    fun getServiceProvider(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName?.trim() ?: ""

    fun getBatteryLevel(context: Context): Int {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
    }

    /** Whether the device has a connected network (as the tree's Context.isNetworkConnected in analytics/ZennonixUtils.kt). */
    fun isNetworkConnected(context: Context): Boolean = runCatching {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).activeNetworkInfo?.isConnected == true
    }.getOrDefault(false)

    /** Runs [block] on the SDK's database off the main thread (the tree's ActivityImpl.runWithContext under its static name). */
    suspend fun <T> runWithContext(database: com.zoho.apptics.core.AppticsDB?, block: suspend (com.zoho.apptics.core.AppticsDB?) -> T): T? =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { block(database) }

    object DataCenter {
        fun baseDc(): String? = null
    }
}
