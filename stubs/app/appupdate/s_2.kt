// Stand-in for the vendor in-app update SDK's alert observer that MainActivity registers on the update
// module (the tree's app/appupdate/AppUpdateObserver.kt, its named copy, waits on the SDK's missing
// AppUpdateManager, AppUpdateModuleImpl, alert fragment and dialogs): the stand-in module zj.a_2 posts no
// alert configuration (it comes from the vendor's backend, which can't be had), so there is nothing to show.
package app.appupdate

import androidx.lifecycle.Observer
import android.app.Activity

class s_2(key: String, activity: Activity) : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}
