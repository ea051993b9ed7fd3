// R8's merged lambda class under the name app.update.UpdateAlertDialogFragment takes (the other kinds merged
// into it are not in the tree): kind 25 gives the alert data that the fragment's arguments hold.
package app.transition

import app.update.AppUpdateAlertData
import app.update.UpdateAlertDialogFragment

class DispatchLambda(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        25 -> (target as UpdateAlertDialogFragment).requireArguments().getParcelable("updateData", AppUpdateAlertData::class.java)
        else -> null
    }
}
