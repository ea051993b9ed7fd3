package app.ui.handler

import androidx.fragment.app.Fragment
import app.ui.input.EndIconClickDelegate
import app.ui.input.FormTextField
import app.ui.input.PickerAction

/** A form field's end icons for the fragment holding the form: the date picker and the drop-down sheet. */
class InputHandler(val fragment: Fragment) : EndIconClickDelegate {
    override fun onDateIconClick(field: FormTextField) = PickerAction(field, 0).invoke()

    override fun onDropDownIconClick(field: FormTextField) = PickerAction(field, 1).invoke()
}
