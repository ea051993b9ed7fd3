// Stand-in for the vendor in-app update SDK's module (the SDK core can't be had), registered by AppDelegate
// and named zj.a_2 where MainActivity takes it: a() is the live data the update configuration is posted to;
// when an observer is attached, the configuration is asked of the SDK backend's stand-in
// (analytics.ZennonixBackend, operation "appupdate", with the app's version) and posted. i() is the alert data of the configuration posted, o() the key the observer is
// registered under.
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

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.IN_APP_UPDATE

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    fun o(): String = "appupdate"

    fun a(): UpdateLiveData = updates

    fun i(): UpdateData? = (updates.value as? JSONObject)?.takeIf { it.optBoolean("hasupdate") }
        ?.let { UpdateData(it.optString("updateid"), it.optString("option")) }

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

    /** The alert data: c the update id, Y the alert option. */
    class UpdateData(@JvmField val c: String, @JvmField val Y: String)
}
