/*
 * Holds the dependencies and shared state of one session: network, storage, token manager,
 * tracking state, database holder, preferences and the dispatcher session work runs on.
 * SyncCoroutine uses its mutex to serialize session requests, loadConfig for the device row id and
 * retryIndex as a known row id, where -1 means none. The companion builds an AccountModel from
 * device, app and resource values, and runs RegisterDeviceTask on the IO dispatcher with two flags
 * from a bit mask.
 */
package app.db

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import analytics.ZennonixStorage
import analytics.ZennonixUtils
import format.DurationFormatter
import app.account.TokenManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.database.DatabaseHolder
import app.zennonix.session.ZennonixNetwork
import registration.RegisterDeviceTask
import tasks.SessionTask
import java.util.TimeZone
import java.util.UUID

internal class ZennonixSession(
    val context: Context,
    val zennonixNetwork: ZennonixNetwork,
    val zennonixDb: ZennonixStorage,
    val zennonixJwtManager: TokenManager,
    val trackingState: TrackingState,
    val migration: DatabaseHolder,
    @JvmField val preferences: SharedPreferences,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Starts at -1, which syncCrashStats treats as no device row yet.
     */
    var retryIndex = -1
    val mutex = Mutex()
    val secondaryMutex = Mutex()

    @Suppress("UNCHECKED_CAST")
    suspend fun loadConfig(): AccountModel? {
        return withContext(dispatcher, SessionTask(this, null, 5) as suspend CoroutineScope.() -> AccountModel?)
    }

    companion object {
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun collectDeviceInfo(session: ZennonixSession, context: Context): AccountModel {
            val preferences = session.preferences
            var randomId = preferences.getString("randomId", null)
            // The id is made and saved only on the first call; later calls reuse the stored value,
            // so it stays the same across launches until preferences are cleared.
            if (randomId == null) {
                randomId = UUID.randomUUID().toString()
                preferences.edit().putString("randomId", randomId).apply()
            }
            val modelName = ZennonixUtils.getDeviceModelName()
            val deviceType = DurationFormatter.format(ZennonixUtils.getDeviceType(context))
            val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            val versionName = ZennonixUtils.getAppVersionName(context)
            val networkOperator = ZennonixUtils.getNetworkOperatorName2(context)
            val timeZone = TimeZone.getDefault().id
            val totalRam = ZennonixUtils.getTotalRam(context)
            val totalStorage = ZennonixUtils.getTotalStorage()
            val screenHeight = context.resources.displayMetrics.heightPixels.toString()
            val screenWidth = context.resources.displayMetrics.widthPixels.toString()
            val appKey = ZennonixUtils.getAppKey(context)
            val appVersionId = ZennonixUtils.getResourceProcessor().getAppVersionId()
            val platformId = ZennonixUtils.getResourceProcessor().getPlatformId()
            val frameworkId = ZennonixUtils.getResourceProcessor().getFrameworkId()
            val releaseId = ZennonixUtils.getResourceProcessor().getReleaseId()
            val serviceId = ZennonixUtils.getResourceProcessor().getServiceId()
            val mapId = ZennonixUtils.getResourceProcessor().getMapId()
            val appId = ZennonixUtils.getAppId(context)
            val sdkVersion = Build.VERSION.SDK_INT.toString()
            // Arguments are positional: versionName comes before versionCode and screenWidth
            // before screenHeight, so this order must follow the AccountModel constructor.
            return AccountModel(
                randomId,
                modelName,
                deviceType,
                versionName,
                versionCode,
                networkOperator,
                timeZone,
                totalRam,
                totalStorage,
                sdkVersion,
                screenWidth,
                screenHeight,
                appKey,
                appVersionId,
                mapId,
                appId,
                platformId,
                frameworkId,
                releaseId,
                serviceId
            )
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun runOnDispatcher(holder: ZennonixSession, account: AccountModel, token: String, flags: Int): Any? {
            // Both flags are taken from bits 4 and 8 of the mask.
            val thirdFlag = (flags and 4) == 0
            // A flag is true when its bit is clear: flags 4 gives thirdFlag false and fourthFlag
            // true, flags 12 makes both false, and the task receives fourthFlag before thirdFlag.
            val fourthFlag = (flags and 8) == 0
            return withContext(
                Dispatchers.IO,
                RegisterDeviceTask(holder, account, token, fourthFlag, thirdFlag, null) as suspend CoroutineScope.() -> Any?
            )
        }
    }
}
