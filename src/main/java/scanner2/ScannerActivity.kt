package scanner2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** A screen hosting the scanner; it can send the user to the app's system settings to grant the camera. */
interface ScannerActivity {
    fun startInstalledAppDetailsActivity(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
