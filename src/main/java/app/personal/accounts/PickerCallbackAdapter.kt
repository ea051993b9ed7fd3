package app.personal.accounts

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/** Hands the date picked (on the picker's positive button) to [callback]. */
class PickerCallbackAdapter(val callback: (Any?) -> Any?) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(selection: Any?) {
        callback(selection)
    }
}
