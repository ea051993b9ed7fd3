/*
 * Reacts to fragments being attached to a FragmentManager, with the kind choosing between two host
 * fragments. For kind 0, a scanner fragment attaching in smart-login mode triggers a single
 * request to pin the smart-login widget, and a preference flag records that request. For any other
 * kind, each date picker that attaches gets a positive-button listener wired back to the
 * personal-account form.
 */
package app.qrscanner

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentManager
import app.license.CallbackLambda
import app.personal.accounts.PersonalAccountsAddFragment
import app.personal.accounts.PickerCallbackAdapter
import app.support.requestPinWidget
import com.google.android.material.datepicker.MaterialDatePicker
import licenses.SmartLoginWidget
import scanner2.ScannerFragment

class FragmentAttachCallback(private val kind: Int, private val target: Fragment) : FragmentOnAttachListener {

    override fun onAttachFragment(fm: FragmentManager, fragment: Fragment) {
        when (kind) {
            0 -> {
                val outer = target as QrScannerFragment
                if (fragment is ScannerFragment) {
                    val qrScannerHelper = outer.alertDialogUtil
                    if (outer.isSmartLogin && !qrScannerHelper.preferences.smartLoginWidgetPinRequestCalled) {
                        // The flag is saved before the request is made, so later attaches skip the
                        // request even if this one is dismissed or fails.
                        qrScannerHelper.preferences.smartLoginWidgetPinRequestCalled =
                            true
                        requestPinWidget(
                            qrScannerHelper.fragment.requireContext(),
                            SmartLoginWidget::class.java
                        )
                    }
                }
            }
            else -> {
                val outer = target as PersonalAccountsAddFragment
                if (fragment is MaterialDatePicker<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val picker = fragment as MaterialDatePicker<Any?>
                    // A listener is added on every attach, so a picker that attaches more than
                    // once collects one listener per attach.
                    picker.addOnPositiveButtonClickListener(PickerCallbackAdapter(CallbackLambda(4, picker, outer)))
                }
            }
        }
    }
}
