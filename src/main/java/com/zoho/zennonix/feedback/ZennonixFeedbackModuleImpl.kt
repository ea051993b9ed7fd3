/*
 * A singleton FeedbackModule built on the session base class. It supplies the feedback code with
 * its context, preferences, config store, foreground activity and device details, all taken from
 * the session and app-wide holders. Scheduler and tracker are always null. The activity tracker
 * exists only while feedback is enabled.
 */
package com.zoho.zennonix.feedback

import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder
import dependencies.FeedbackDependencies
import feedback.ConfigStore
import app.feedback.DeviceMetaInfo
import feedbackcore.FeedbackModule
import app.feedback.FeedbackUtils
import app.feedback.NetworkLogUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import provider.ContextProvider
import app.util.AppUtils
import startup.FeedbackStartupTask
import app.zennonix.lifecycle.ActivityEventListener
import lifecycle.SyncScheduler

object ZennonixFeedbackModuleImpl : ZennonixSessionBase(), FeedbackModule {
    override fun onInitialized() {
        // Each call opens a new main-dispatcher scope and runs a FeedbackStartupTask in it.
        CoroutineScope(Dispatchers.Main).launch(block = FeedbackStartupTask(2, null, 6))
    }

    override val appInfo: AnalyticsModule get() {
        return AnalyticsModule.IN_APP_FEEDBACK
    }

    override fun getForegroundActivity(): Activity? {
        return currentActivity
    }

    override fun getDeviceMetaInfo(): DeviceMetaInfo {
        // Each call builds a new snapshot of orientation, connection, battery, network type and
        // total RAM, plus the session start time.
        return DeviceMetaInfo(AppUtils.getScreenOrientation(), AppUtils.getConnectionStatus(), ZennonixUtils.getBatteryLevel(AppContextHolder.getContext()), AppUtils.getNetworkType(), ZennonixUtils.getTotalRam(AppContextHolder.getContext()), sessionStartTime)
    }

    override val activityTracker: ActivityEventListener? get() {
        // This is checked on every read, so turning feedback off makes the tracker null from then
        // on.
        return if (FeedbackUtils.isFeedbackEnabled) FeedbackDependencies.shakeListener.value else null
    }

    override val syncScheduler: SyncScheduler? get() {
        return null
    }

    override val tracker: Void? get() {
        return null
    }

    override fun getAppContext(): Context? {
        return AppContextHolder.getContext()
    }


    override fun getConfigStore(): ConfigStore {
        // Casts the session manager's value, so that value must implement ConfigStore.
        return sessionManager.value as ConfigStore
    }

    override fun getSharedPreferences(): SharedPreferences {
        return getPreferences()
    }

    fun getContextProvider(): ContextProvider {
        // Returns the holder's context property typed as a ContextProvider.
        return AppContextHolder.context
    }

    fun getNetworkLogUploader(): NetworkLogUploader {
        return FeedbackDependencies.networkLogUploader.value
    }
}
