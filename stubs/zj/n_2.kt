// Stand-in for the vendor in-app update SDK's update alert (a dialog fragment, obfuscated name; the tree's
// app.update.UpdateAlertDialogFragment stays out): updateData is the alert it shows. The stand-in module never
// has an alert, so none is created.
package zj

import androidx.fragment.app.DialogFragment

class n_2 : DialogFragment() {
    var updateData: com.zoho.zennonix.appupdates.AppUpdateModuleImpl.UpdateData? = null
}
