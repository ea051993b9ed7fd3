// Stand-ins for the vendor SDK core's pieces that com/zoho/zennonix/analytics/ZennonixAnalyticsSettingsActivity.kt
// names under R8's package f9 (the SDK core can't be had): the theme the SDK's screens take
// (ZennonixSessionBase.themeRes, which the Application sets), the tracking settings (the consent state the SDK's
// tracking-state store keeps), the user-statistics mode (1: the e-mail option is offered) and the context wrapper
// (the SDK sets no locale of its own, so the context is used as it is); and what
// com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt takes of the core: the app's context, the app version's id in
// the device's details (k5.DeviceInfo), the update stats store (c9.UpdateStatsLogger) and the update module.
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
    fun getContext(): Context = ZennonixModule.context()

    @JvmStatic
    val appVersionId: Long get() = k5.DeviceInfo.device(getContext()).appVersionId

    @JvmStatic
    fun getUpdateStatsStore() = c9.UpdateStatsLogger

    @JvmStatic
    fun getAppUpdateModule() = com.zoho.zennonix.appupdates.AppUpdateModuleImpl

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
