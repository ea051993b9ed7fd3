// Stand-in for the vendor feedback module (the tree's com/zoho/zennonix/feedback/ZennonixFeedbackModuleImpl.kt
// needs the SDK core, which can't be had): the foreground activity, the screen's orientation (other
// device details unknown: -1 or empty), the module's preferences file and app context; once started it
// listens for shakes (app.feedback.ShakeEventListener, its activity listener) while an activity is in front.
package com.zoho.zennonix.feedback

import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import app.db.ScreenOrientation
import app.feedback.IZADeviceMetaInfo
import app.feedback.ShakeEventListener
import app.feedback.ShakeFeedbackManager
import feedback.FeedbackManager
import appcontext.AppContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

object ZennonixFeedbackModuleImpl : ZennonixSessionBase() {

    private val shakeListener by lazy { ShakeEventListener(ShakeFeedbackManager()) }

    override fun onInitialized() {}

    override val appInfo: analytics.AppInfo = AnalyticsModule.IN_APP_FEEDBACK

    override val activityTracker: app.zennonix.lifecycle.ActivityTracker get() = shakeListener

    override val syncScheduler: lifecycle.SyncScheduler = null

    override val tracker: lifecycle.EventTracker = null

    fun getForegroundActivity(): Activity? = currentActivity

    internal fun getDeviceMetaInfo(): IZADeviceMetaInfo {
        val landscape = AppContextHolder.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return IZADeviceMetaInfo(if (landscape) ScreenOrientation.LANDSCAPE else ScreenOrientation.PORTRAIT, -1, -1, "", "", 0L)
    }

    fun getSharedPreferences(): SharedPreferences =
        AppContextHolder.context.getSharedPreferences(AnalyticsModule.IN_APP_FEEDBACK.fileName, Context.MODE_PRIVATE)

    fun getAppContext(): Context? = AppContextHolder.appContext

    /** The report store and sender (feedback.FeedbackManager beside it), made on first use; also the worker's
     *  config store, and v() the context WorkManager runs it in. */
    private val manager by lazy { FeedbackManager(AppContextHolder.context) }

    internal fun q(): FeedbackManager = manager

    internal fun getConfigStore(): FeedbackManager = manager

    fun v(): Context = AppContextHolder.context

    /** The SDK core's feedback-send state, which app.security.SuspendTask case 13 hands to the feedback view model:
     *  F() its holder (this module here), b its flow; no report is sent here, so it never emits. */
    fun F() = this

    val b: Flow<Any?> = MutableSharedFlow()
}
