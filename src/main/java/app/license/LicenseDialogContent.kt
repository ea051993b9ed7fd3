/*
 * Composable list-pane content: unless skipped, it remembers a back action and a select action and
 * passes them, with viewModel, licenseKey and isEnabled, to tf_2.a. The select action is
 * IndexedLambda kind 0 over onDismiss, which adds a LicenseDetailKey for the chosen index.
 */
package app.license

import android.app.Activity
import app.support.tf_2

class LicenseDialogContent(
    val viewModel: LicenseViewModel,
    val licenseKey: String,
    val activity: Activity,
    val isEnabled: Boolean,
    val onDismiss: k2.r_2<Any>
) : (LicenseListKey, y1.s_2, Int) -> Unit {

    override fun invoke(it: LicenseListKey, composer: y1.s_2, changed: Int) {
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            val activityChanged = composer.h(activity)
            var onBack = composer.M()
            // The back action is rebuilt whenever composer.h reports a different activity, so it
            // never holds an earlier activity.
            if (activityChanged || onBack === y1.o_2.a) {
                onBack = IndexedAction(activity, 0)
                composer.m0(onBack)
            }
            var onSelect = composer.M()
            // No inputs key this slot, so the select action is created once and reused.
            if (onSelect === y1.o_2.a) {
                onSelect = IndexedLambda(onDismiss, 0)
                composer.m0(onSelect)
            }
            tf_2.a(viewModel, licenseKey, onBack as () -> Unit, onSelect as (Any?) -> Any?, isEnabled, composer, 3072)
        } else {
            composer.U()
        }
    }
}
