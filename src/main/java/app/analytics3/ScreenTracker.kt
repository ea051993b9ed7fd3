/*
 * Starts and ends screen engagements and hands each finished one to AnalyticsHolder.
 * createEngagement builds an event with the entry readings. A caller stores it in one of the two
 * maps. endScreen or endScreenByName then stamps the exit time, session start and exit battery
 * before queueing it. Each public method here catches its own exceptions and logs them only when
 * analytics is enabled, so tracking failures never reach the caller.
 */
package app.analytics3

import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import android.util.Log
import app.util.AppUtils
import appcontext.AppContextHolder
import events.AnalyticsHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * Open screens are tracked in two maps, keyed by a Long hash or by name, which the fragment and
 * activity screen listeners fill as screens start. Ending a screen records its engagement and
 * drops it from the map.
 */
internal class ScreenTracker {
    val foregroundScreens = ConcurrentHashMap<Long, ScreenEngagement>()
    val activityScreens = ConcurrentHashMap<String, ScreenEngagement>()

    var currentScreenName = ""

    companion object {
        /**
         * Reads the entry-side device state; exit-side fields such as endTime and batteryOut stay
         * at their defaults until the screen ends.
         */
        fun createEngagement(currentScreenHash: Long, currentScreenName: String): ScreenEngagement {
            val engagement = ScreenEngagement(currentScreenName)
            engagement.startTime = currentScreenHash
            // Called before the context-based readings below, so the holder is set up before they
            // run.
            AnalyticsHolder.instance.ensureInitialized()

            engagement.serviceProvider = ZennonixUtils.getServiceProvider(AppContextHolder.getContext())
            engagement.orientation = AppUtils.getScreenOrientation().code
            engagement.batteryIn =
                ZennonixUtils.getBatteryLevel(AppContextHolder.getContext())
            engagement.edge = AppUtils.getNetworkType()
            engagement.networkStatus = AppUtils.getConnectionStatus()

            return engagement
        }
    }

    /**
     * The two maps are drained in separate try blocks, so an exception while ending hashed screens
     * does not stop the named screens from ending.
     */
    fun endAllScreens() {
        try {
            // endScreen removes entries while this loop walks the keys; ConcurrentHashMap key
            // iterators are weakly consistent and do not throw ConcurrentModificationException on
            // such removal.
            foregroundScreens.keys().iterator().forEach {
                endScreen(it)
            }
        } catch (e: Exception) {
            if (AppUtils.isAnalyticsEnabled()) Log.e(
                "Zennonix Debug",
                "Exception on ending screens automatically", e
            )
        }

        try {
            activityScreens.keys().iterator().forEach {
                endScreenByName(it)
            }
        } catch (e: java.lang.Exception) {
            if (AppUtils.isAnalyticsEnabled()) Log.e(
                "Zennonix Debug",
                "Exception on ending screens automatically",
                e
            )
        }
    }

    /**
     * An unknown hash gives null, so nothing is queued and the remove below does nothing.
     */
    fun endScreen(hash: Long) {
        try {
            val screen = foregroundScreens[hash]
            screen?.apply {
                endTime = System.currentTimeMillis()
                sessionStartTime = ZennonixSessionBase.sessionStartTime
                AnalyticsHolder.instance.ensureInitialized()
                batteryOut =
                    ZennonixUtils.getBatteryLevel(AppContextHolder.getContext())
                // The engagement is queued before it leaves the map; if anything above throws, the
                // remove is skipped and the entry stays open for a later endAllScreens.
                AnalyticsHolder.instance.addEngagement(this)
            }
            foregroundScreens.remove(hash)
        } catch (e: Exception) {
            if (AppUtils.isAnalyticsEnabled()) Log.e(
                "Zennonix Debug",
                "Exception on processing out screen",
                e
            )
        }
    }

    /**
     * Same as endScreen but keyed by screen name in activityScreens, so a second start under the
     * same name replaces the first entry.
     */
    fun endScreenByName(screenName: String) {
        try {
            val screen = activityScreens[screenName]
            screen?.apply {
                endTime = System.currentTimeMillis()
                sessionStartTime = ZennonixSessionBase.sessionStartTime
                AnalyticsHolder.instance.ensureInitialized()
                batteryOut =
                    ZennonixUtils.getBatteryLevel(AppContextHolder.getContext())
                AnalyticsHolder.instance.addEngagement(this)
            }
            activityScreens.remove(screenName)
        } catch (e: java.lang.Exception) {
            if (AppUtils.isAnalyticsEnabled()) Log.e(
                "Zennonix Debug",
                "Exception on processing out screen",
                e
            )
        }
    }
}
