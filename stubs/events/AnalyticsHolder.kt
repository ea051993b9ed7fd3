// Stand-in for the vendor analytics SDK's module holder (the SDK core can't be had). Its analytics module is
// the registered AnalyticsModuleImpl.
package events

import com.zoho.zennonix.analytics.AnalyticsModuleImpl

object AnalyticsHolder {
    @JvmStatic
    val analyticsModule = AnalyticsModuleImpl

    @JvmStatic
    val instance: AnalyticsModuleImpl
        get() = analyticsModule
}
