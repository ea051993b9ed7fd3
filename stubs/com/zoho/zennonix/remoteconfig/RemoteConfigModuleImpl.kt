// Stand-in for the vendor SDK's remote-config module (the SDK core can't be had), registered by AppDelegate:
// u() asks the updates module (the tree's app/updates/UpdatesModule) for the updates and gives the remote
// configuration it published (its remoteConfigData, read on the main thread after its post), l()/j() are the session's cache of the parsed configuration, p() the module's preferences.
package com.zoho.zennonix.remoteconfig

import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import app.prefs.RemoteConfigCondition
import app.prefs.RemoteConfigParam
import org.json.JSONObject

object RemoteConfigModuleImpl : ZennonixSessionBase() {
    private var config: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? = null

    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.REMOTE_CONFIG

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    fun p(): android.content.SharedPreferences = getPreferences()

    fun l() = config

    fun j(config: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>) {
        this.config = config
    }

    suspend fun u(): JSONObject? {
        val updates = di.ZennonixModule.updatesModule.value
        updates.fetchUpdates(false)
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { updates.remoteConfigData.value }
    }
}
