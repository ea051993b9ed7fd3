// Stand-in for the vendor in-app update SDK's module (the SDK core can't be had), registered by AppDelegate
// and taken by MainActivity: a() is the live data the update configuration is posted to;
// when an observer is attached, the updates module (the tree's app/updates/UpdatesModule) is asked for the updates
// and the update data it published (its appUpdateData, read on the main thread after its post) is posted. i() is the alert data the
// tree's app.appupdate.AppUpdateObserver published, o() the key the observer is registered under; it is the tree's
// app.update.AppUpdateStore (the SDK's preferences, alert data, stats, store updater and installed version).
package com.zoho.zennonix.appupdates

import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AppUpdateModuleImpl : ZennonixSessionBase(), app.update.AppUpdateStore {
    private val updates = UpdateLiveData()

    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.IN_APP_UPDATE

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    fun o(): String = "appupdate"

    fun a(): UpdateLiveData = updates

    /** The alert data the update observer published last (null before). */
    fun i(): app.update.AppUpdateAlertData? = published

    private var published: app.update.AppUpdateAlertData? = null

    override fun publish(data: app.update.AppUpdateAlertData) { published = data }

    override fun getUpdateInfo(): app.update.AppUpdateAlertData? = i()

    override fun getUpdateLiveData(): UpdateLiveData = updates

    override fun trackEvent(updateId: String, event: app.update.UpdateStatsEvent) = zj.l.g(updateId, event)

    /** The store's update client (zj.l.store). */
    val updateManager: Any get() = zj.l.store

    private val appUpdater by lazy { object : updater.Updater, com.google.android.play.core.appupdate.AppUpdateManager by zj.l.store {} }

    override fun getAppUpdater(): updater.Updater = appUpdater

    /** Whether the store's own update flow can run: the phone has Google Play services. */
    override fun isUpdateSupported(context: android.content.Context): Boolean =
        com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS

    override fun getPackageName(): String = AppContextHolder.context.packageName

    /** The installed app's version, which a stored check is compared with. */
    override fun getInstallerPackage(): String = AppContextHolder.context.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: "" }

    /** The version code of the update configuration stored last (0: none). */
    override fun getStoredVersionCode(): Int =
        getPreferences().getString("lastNetworkResponse", null)?.let { JSONObject(it).optInt("versioncode") } ?: 0

    /** The device's API level. */
    fun h(): Int = android.os.Build.VERSION.SDK_INT

    class UpdateLiveData : MutableLiveData<Any?>() {
        fun e(owner: LifecycleOwner, observer: Observer<in Any?>) {
            observe(owner, observer)
            val updates = di.ZennonixModule.updatesModule.value
            CoroutineScope(Dispatchers.IO).launch {
                updates.fetchUpdates(false)
                withContext(Dispatchers.Main) { value = updates.appUpdateData.value }
            }
        }
    }
}
