// Stand-in for the vendor in-app update SDK's alert observer that MainActivity registers on the update
// module (the tree's app/appupdate/AppUpdateObserver.kt waits on the SDK's missing AppUpdateManager,
// AppUpdateModuleImpl, alert fragment and dialogs, and stays on the left-out list): the stand-in module
// zj.a_2 posts no alert configuration (it comes from the vendor's backend, which can't be had), so
// onChanged is never reached and has nothing to show.
package app.appupdate

import android.app.Activity
import androidx.lifecycle.Observer

class AppUpdateObserver(key: String, activity: Activity) : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}
