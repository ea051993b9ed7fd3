// Stand-in for the vendor analytics SDK's module holder (the SDK core can't be had). Events and screen
// engagements handed to it are not sent anywhere.
package events

import com.zoho.zennonix.analytics.AnalyticsModuleImpl

object AnalyticsHolder {
    @JvmStatic
    val analyticsModule = AnalyticsModuleImpl()

    @JvmStatic
    val instance: AnalyticsModuleImpl
        get() = analyticsModule
}
