// Stand-in for the vendor in-app update SDK's module (the SDK core can't be had), registered by AppDelegate
// and named zj.a_2 where MainActivity takes it: a() is the live data the update configuration is posted to;
// when an observer is attached, the configuration is asked of the SDK backend's stand-in
// (analytics.ZennonixBackend, operation "appupdate", with the app's version) and posted. i() is the alert data the
// tree's app.appupdate.AppUpdateObserver published, o() the key the observer is registered under.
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
import org.json.JSONObject

object AppUpdateModuleImpl : ZennonixSessionBase() {
    private val updates = UpdateLiveData()

    override fun onInitialized() {}

    override fun getAppInfo(): AnalyticsModule = AnalyticsModule.IN_APP_UPDATE

    fun o(): String = "appupdate"

    fun a(): UpdateLiveData = updates

    /** The alert data the update observer published last (null before). */
    fun i(): app.update.AppUpdateAlertData? = published

    private var published: app.update.AppUpdateAlertData? = null

    fun publish(data: app.update.AppUpdateAlertData) { published = data }

    fun getUpdateLiveData(): UpdateLiveData = updates

    /** The store's update client (zj.l.store). */
    val updateManager: Any get() = zj.l.store

    /** Whether the store's own update flow can run: the phone has Google Play services. */
    fun isUpdateSupported(activity: android.app.Activity): Boolean =
        com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == com.google.android.gms.common.ConnectionResult.SUCCESS

    /** The installed app's version, which a stored check is compared with. */
    fun getInstallerPackage(): String = AppContextHolder.context.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: "" }

    /** The device's API level. */
    fun h(): Int = android.os.Build.VERSION.SDK_INT

    class UpdateLiveData : MutableLiveData<Any?>() {
        fun e(owner: LifecycleOwner, observer: Observer<in Any?>) {
            observe(owner, observer)
            val context = AppContextHolder.context
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            CoroutineScope(Dispatchers.IO).launch {
                postValue(analytics.ZennonixBackend.call("appupdate", JSONObject().put("version", version)))
            }
        }
    }
}
