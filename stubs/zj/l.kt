// Stand-in for the vendor in-app update SDK's manager under its obfuscated name (no backend can be had):
// a is the update module; g(updateId, event) would send the alert's stats and h() count a remind-later,
// both for an alert that a stand-in module never shows, so they do nothing.
package zj

object l {
    @JvmField
    val a = a_2()

    @JvmStatic
    fun g(updateId: String, event: k) {}

    @JvmStatic
    fun h() {}

    /** The alert's update click: the app's store listing. */
    @JvmStatic
    fun f(activity: android.app.Activity, data: a_2.UpdateData) =
        activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + activity.packageName)))
}
