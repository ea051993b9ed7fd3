/*
 * Handles an end-icon click on a FormTextField, chosen by the action code: 0 opens a Material date
 * picker seeded from the field's date, 1 opens a spinner bottom sheet of the field's drop-down
 * items, and any other value toggles password visibility. Both pickers need the field's end-icon
 * delegate to be an InputHandler, and they show on its fragment's child fragment manager under the
 * field's tag; with no delegate, nothing opens.
 */
package app.ui.input

import app.spinner.SpinnerBottomSheet
import app.support.hasFragmentOfClass
import app.ui.handler.InputHandler
import app.util.showSpinnerBottomSheet
import com.google.android.material.datepicker.MaterialDatePicker

class PickerAction(val host: FormTextField, val action: Int) : () -> Unit {

    override fun invoke() {
        when (action) {
            // date picker end icon
            0 -> host.endIconClickDelegate?.let {
                val tag = host.tag as String
                (it as InputHandler).showMaterialDatePicker(host.dateState.millis, tag)
            }
            // drop-down end icon
            1 -> host.endIconClickDelegate?.let {
                (it as InputHandler).openSpinnerSheet(host.label, host.dropDownList, host.text, host.tag as String)
            }
            else -> host.showPassword = !host.showPassword
        }
    }

    private fun InputHandler.openSpinnerSheet(
        title: String,
        items: Array<String>,
        value: String,
        tag: String
    ) {
        with(fragment.childFragmentManager) {
            // No new sheet opens while one is already showing, so repeated taps don't stack them;
            // a current text not in the list gives index -1.
            if (!hasFragmentOfClass(SpinnerBottomSheet::class)) showSpinnerBottomSheet(title, items.toList(), items.indexOf(value), tag, null)
        }
    }

    // The picker opens with the field's current date selected, or today's while it has none (0).
    private fun InputHandler.showMaterialDatePicker(millis: Long, tag: String) {
        MaterialDatePicker.Builder.datePicker()
            .setSelection(if (millis != 0L) millis else MaterialDatePicker.todayInUtcMilliseconds())
            .build()
            .show(fragment.childFragmentManager, tag)
    }
}
