// AppCompat's AppCompatDialogFragment under R8's member names, as app.update.UpdateAlertDialogFragment overrides
// and calls them: X() onStart, n0(state) onCreateDialog, Y2 the dialog, z() the resources, f0() the context,
// d0() the activity, m0(allowStateLoss, fromOnDismiss) the dismissal.
package app.appupdate

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity

open class u_2 : AppCompatDialogFragment() {
    open fun X() = super.onStart()

    final override fun onStart() = X()

    open fun n0(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState)

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = n0(savedInstanceState)

    val Y2: Dialog? get() = dialog

    fun z(): Resources = resources

    fun f0(): Context = requireContext()

    fun d0(): FragmentActivity = requireActivity()

    fun m0(allowStateLoss: Boolean, fromOnDismiss: Boolean) = if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
}
