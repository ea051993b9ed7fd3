// Stand-ins for the vendor SDK core's pieces that com/zoho/zennonix/analytics/ZennonixAnalyticsSettingsActivity.kt
// names under R8's package f9 (the SDK core can't be had): the theme the SDK's screens take
// (ZennonixSessionBase.themeRes, which the Application sets), the tracking settings (the consent state the SDK's
// tracking-state store keeps), the user-statistics mode (1: the e-mail option is offered) and the context wrapper
// (the SDK sets no locale of its own, so the context is used as it is).
package f9

import analytics.ZennonixSessionBase
import android.content.Context
import di.ZennonixModule

object ZennonixCore {
    @JvmStatic
    val themeRes: Int get() = ZennonixSessionBase.themeRes

    @JvmStatic
    val userStatsMode: Int = 1

    @JvmStatic
    fun getTrackingSettings(): TrackingSettings = TrackingSettings

    object TrackingSettings {
        fun getTrackingState(): Int = ZennonixModule.trackingStateStore().getState()

        fun setTrackingState(state: Int) = ZennonixModule.trackingStateStore().setState(state)
    }
}

object ContextWrapperHelper {
    @JvmStatic
    fun wrap(context: Context): Context = context
}
