// Play in-app update's AppUpdateManager and its factory under R8's names (package j5), as
// com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt names them: b_2 the manager, c_2.a(context) the factory's
// create, which on this phone (no store app) gives the store's stand-in zj.l.store.
package j5

typealias b_2 = com.google.android.play.core.appupdate.AppUpdateManager

object c_2 {
    @JvmStatic
    fun a(context: android.content.Context): b_2 = zj.l.store
}
