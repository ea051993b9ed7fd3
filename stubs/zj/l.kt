// Stand-in for the vendor in-app update SDK's manager under its obfuscated name (no backend can be had):
// a is the update module; g(updateId, event) records the alert's stats, h() a remind-later and f the alert's update
// click (the store listing), each handed on to the tree's com.zoho.zennonix.appupdates.ZennonixInAppUpdates. store is
// the store's update manager: Play's FakeAppUpdateManager, the phone having no store app, told of the version the
// backend offers.
package zj

import com.zoho.zennonix.appupdates.ZennonixInAppUpdates

object l {
    @JvmField
    val a = com.zoho.zennonix.appupdates.AppUpdateModuleImpl

    @JvmStatic
    val store by lazy { com.google.android.play.core.appupdate.testing.FakeAppUpdateManager(appcontext.AppContextHolder.context) }

    @JvmStatic
    fun g(updateId: String, event: k) = app.update.AppUpdateManager.trackEvent(updateId, event)

    @JvmStatic
    fun h() = ZennonixInAppUpdates.saveRemindMeLater()

    @JvmStatic
    fun f(activity: android.app.Activity, data: app.update.AppUpdateAlertData) = ZennonixInAppUpdates.openUpdateStore(activity, data)
}
