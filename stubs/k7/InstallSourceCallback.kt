// The observer com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt registers for the update configuration, under
// R8's name (package k7; the last argument is R8's class id): the tree's app.appupdate.AppUpdateObserver, made with
// the installer's package name and the main screen.
package k7

import androidx.appcompat.app.AppCompatActivity

fun InstallSourceCallback(installingPackageName: String?, activity: AppCompatActivity, kind: Int) =
    app.appupdate.AppUpdateObserver(installingPackageName ?: "", activity as com.calvodex.pam360.ui.MainActivity)
