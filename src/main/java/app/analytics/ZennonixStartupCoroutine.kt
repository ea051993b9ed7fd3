/*
 * Suspend entry points for analytics startup work, each delegating to a service held by
 * AppContextHolder. Blocking resets and fetches move to Dispatchers.IO, and LiveData reads move to
 * Dispatchers.Main. feedbackFlow and listenRatings keep suspending for as long as their flows
 * emit.
 */
package app.analytics

import android.util.Log
import app.data.ObserveChannelKt
import app.util.AppUtils
import appcontext.AppContextHolder
import analytics.t_2
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.remoteconfig.RemoteConfigModuleImpl
import flow.internal.SharedFlowSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

object ZennonixStartupCoroutine {

    suspend fun flushEngagements() {
        AppContextHolder.engagementManager.flushEngagements()
    }

    suspend fun flushLogs() {
        AppContextHolder.remoteLogger.flushLogs()
    }

    suspend fun deviceTracking() {
        AppContextHolder.deviceTracker.track()
    }

    suspend fun resetIfDcSwitched() {
        val resetZennonix = AppContextHolder.resetZennonix
        if (AppUtils.isAnalyticsEnabled) {
            Log.d("Zennonix Debug", "ResetZennonix: resetIfDCSwitched called", null)
        }
        // The reset finishes on the IO dispatcher before the module loop, the timestamp and the
        // non-app-start update fetch run.
        withContext(Dispatchers.IO) {
            ResetZennonixLambda.resetProcessorIfDCSwitched(resetZennonix)
        }
        AppticsModule.h.forEach { it.D() }
        AppticsModule.m = System.currentTimeMillis()
        AppContextHolder.updatesModule.fetchUpdates(isAppStart = false)
    }

    /**
     * Yields a userId to orgId pair, or null when loadUser returns no user.
     */
    suspend fun loadUserInfo() = AppContextHolder.userManager.loadUser()?.let { it.userId to it.orgId }

    suspend fun observeChannel() {
        ObserveChannelKt.observeChannel()
    }

    suspend fun feedbackFlow() {
        // collectLatest cancels a showFeedbackForm call that is still running when the next
        // message arrives.
        SharedFlowSource(AppContextHolder.feedbackEvents.flow, 0).collectLatest { message ->
            RatingsConfigLambda.showFeedbackForm(message)
        }
    }

    fun hasPendingCount(count: Int): Boolean = count > 0

    suspend fun listenRatings() {
        if (AppUtils.isAnalyticsEnabled) {
            Log.d("Zennonix Debug", "ZennonixRatings: Listening for Ratings configs.", null)
        }
        AppContextHolder.updatesModule.configFlow.collectLatest { config ->
            RatingsConfigLambda.onRatingsConfig(config)
        }
    }

    suspend fun remoteConfigRefresh(): Any? {
        val remoteConfig = RemoteConfigModuleImpl.B()
        val updatesModule = AppContextHolder.updatesModule
        // Returns null without fetching when t_2.r rejects the updates module's context; otherwise
        // the fetch result comes back from the IO dispatcher.
        return if (!t_2.r(updatesModule.context)) {
            null
        } else {
            withContext(Dispatchers.IO) {
                RemoteConfigFetcher.fetch(remoteConfig, updatesModule)
            }
        }
    }

    suspend fun awaitUpdates(): Any? {
        val configLiveData = AppContextHolder.updatesModule.configLiveData
        // Reads the current LiveData value on the main thread; it is null if nothing has been set
        // yet.
        return withContext(Dispatchers.Main) {
            configLiveData.value
        }
    }
}
