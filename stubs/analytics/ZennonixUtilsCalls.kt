// Stand-in for the static form in which the tree's SDK files call analytics/ZennonixUtils.kt's functions
// (ZennonixUtils.f(receiver, ...), as Java sees a file's functions): each hands on to the tree's function, or to the
// store's runWithContext (stubs/analytics/SdkStore.kt); getAppVersion the version name, getTimeZone the phone's zone id; getSessionInfo the device's state as a session starts (the feedback module's snapshot); encode is the tree's createCompressedJwt (the signed, gzip-
// compressed form the SDK's requests carry), getServiceProvider the network operator's name, dataCenter the resource
// processor (which holds the base data center), and a block on the SDK's store itself runs on the IO dispatcher.
package analytics

import android.content.Context
import com.zoho.apptics.core.AppticsDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ZennonixUtils {
    suspend fun <T> runWithContext(storage: ZennonixStorage, block: suspend (AppticsDB) -> T): T? = storage.runWithContext(block)

    suspend fun <T> runWithContext(database: AppticsDB?, block: suspend (AppticsDB?) -> T): T =
        withContext(Dispatchers.IO) { block(database) }

    fun rsaEncrypt(context: Context, plainText: String): String = context.rsaEncrypt(plainText)

    fun encode(context: Context, payload: String): String = context.createCompressedJwt(payload)

    fun createJwt(context: Context, payload: String): String = context.createJwt(payload)

    fun getApiUrl(): String = analytics.getApiUrl()

    fun getServerUrl(): String = analytics.getServerUrl()

    fun getResourceProcessor() = analytics.getResourceProcessor()

    fun dataCenter() = analytics.getResourceProcessor()

    fun getAppKey(context: Context) = context.getAppKey()

    fun getAppId(context: Context) = context.getAppId()

    fun isNetworkConnected(context: Context): Boolean = context.isNetworkConnected()

    fun getServiceProvider(context: Context): String = context.getNetworkOperatorName2()

    fun getNetworkOperatorName2(context: Context): String = context.getNetworkOperatorName2()

    fun getBatteryLevel(context: Context): Int = context.getBatteryLevel()

    fun isDebugViewEnabled(context: Context): Boolean = context.isDebugViewEnabled()

    fun getSessionInfo(context: Context) = app.feedback.DeviceMetaInfo(app.util.AppUtils.getScreenOrientation(), app.util.AppUtils.getConnectionStatus(),
        context.getBatteryLevel(), app.util.AppUtils.getNetworkType(), context.getTotalRam(), ZennonixSessionBase.sessionStartTime)

    fun getDeviceModelName(): String = analytics.getDeviceModelName()

    fun getDeviceType(context: Context): Int = context.getDeviceType()

    fun getAppVersionName(context: Context): String = context.getAppVersionName()

    fun getAppVersion(context: Context): String = context.getAppVersionName()

    fun getLanguageCode(context: Context): String = context.getLanguageCode()

    fun getDeviceType(): Int = appcontext.AppContextHolder.context.getDeviceType()

    /** The phone's time zone id, which the update request names. */
    fun getTimeZone(): String = java.util.TimeZone.getDefault().id

    fun getTotalRam(context: Context): String = context.getTotalRam()

    fun getTotalStorage(): String = analytics.getTotalStorage()
}
