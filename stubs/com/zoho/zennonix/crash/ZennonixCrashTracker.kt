// Stand-in for the vendor crash SDK's module that AppDelegate registers by this name (the SDK core that makes it
// is missing): a join to the tree's crash tracker, app.zennonix.crash.CrashTracker, made on the SDK core's store,
// session runner, device and user managers and consent state (di.ZennonixModule) with the module's preferences.
// Once started, the tracker takes the non-fatals reported through AppticsNonFatals (the exception screen reports
// each crash it opens for), keeps them under the stored device's row and sends them; crashes left from before go
// up at the start.
package com.zoho.zennonix.crash

import analytics.ZennonixSessionBase
import app.zennonix.crash.CrashSyncTask
import app.zennonix.crash.CrashTables
import app.zennonix.crash.CrashTracker
import com.zoho.apptics.crash.AppticsNonFatals
import di.ZennonixModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ZennonixCrashTracker : ZennonixSessionBase() {

    private val crashTracker by lazy {
        CrashTracker(
            ZennonixModule.context(), ZennonixModule.zennonixStorage.value, ZennonixModule.sessionRunner.value,
            ZennonixModule.zennonixSession.value, ZennonixModule.userManager.value, ZennonixModule.deviceTrackingState.value,
            getPreferences()
        )
    }

    override fun onInitialized() {
        CrashTables.deviceRowId = { ZennonixModule.zennonixSession.value.loadConfig()?.deviceRowId }
        AppticsNonFatals.listeners.add(crashTracker)
        CoroutineScope(Dispatchers.IO).launch { CrashSyncTask(0, crashTracker).run() }
    }

    override val appInfo: analytics.AppInfo = analytics.AnalyticsModule.CRASH_TRACKER

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker = null

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null
}
