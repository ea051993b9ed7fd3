// Stand-in for the vendor crash SDK's module that AppDelegate registers by this name (the SDK core, which keeps
// reports in its database and uploads them to the vendor's backend, can't be had; the tree's app/zennonix/crash
// files need that core). Once started it takes the non-fatals reported through AppticsNonFatals (the exception
// screen reports each crash it opens for) and, while the settings' "send crash reports" toggle is on, sends each
// one to the stand-in backend: POST <the vault server the user set>/zennonix/crash (the vendor backend's address
// is not in the tree) through analytics.ZennonixBackend. With the toggle off it is dropped.
package com.zoho.zennonix.crash

import analytics.AnalyticsModule
import analytics.ZennonixBackend
import analytics.ZennonixSessionBase
import app.zennonix.crash.CrashListener
import appcontext.AppContextHolder
import com.calvodex.pam360.AppDelegate
import com.zoho.apptics.crash.AppticsNonFatals
import org.json.JSONObject

object ZennonixCrashTracker : ZennonixSessionBase(), CrashListener {

    override fun onInitialized() {
        AppticsNonFatals.listeners.add(this)
    }

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.CRASH_TRACKER

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    override fun addNonFatal(statJson: JSONObject) {
        val app = AppContextHolder.context as AppDelegate
        if (!app.settingsPreferences.isSendCrashReport) return
        val report = JSONObject().put("nonfatals", org.json.JSONArray().put(statJson)).toString()
        Thread { ZennonixBackend.post("/zennonix/crash", okhttp3.FormBody.Builder().add("report", report).build()) }.start()
    }
}
