// Stand-in for the vendor in-app update SDK's manager under its obfuscated name (no backend can be had):
// a is the update module; g(updateId, event) would send the alert's stats (nothing is kept), h() counts a
// remind-later. store is the store's update manager: Play's FakeAppUpdateManager, the phone having no
// store app, told of the version the backend offers.
package zj

object l {
    @JvmField
    val a = com.zoho.zennonix.appupdates.AppUpdateModuleImpl

    @JvmStatic
    val store by lazy { com.google.android.play.core.appupdate.testing.FakeAppUpdateManager(appcontext.AppContextHolder.context) }

    @JvmStatic
    fun g(updateId: String, event: k) {}

    /** A remind-later: today's date and one more click, in the preferences the alert reads. */
    @JvmStatic
    fun h() {
        val prefs = app.update.AppUpdateManager.module.f()
        prefs.edit().putString("updateLastShownDate", java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(java.util.Date()))
            .putInt("remindMeLaterClicks", prefs.getInt("remindMeLaterClicks", 0) + 1).apply()
    }

    /** The alert's update click: the app's store listing. */
    @JvmStatic
    fun f(activity: android.app.Activity, data: app.update.AppUpdateAlertData) = app.update.AppUpdateManager.openStore(activity, data)
}
