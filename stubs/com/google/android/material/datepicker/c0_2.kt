// Stand-in for material's DateFormatTextWatcher (package-private) under its R8 name, as the date field's
// invalid-format callback reads it: c = the field's layout, w = the date format, X1 = the layout whose
// error the selector keeps, Z = the selection listener told the selection is incomplete (a()).
package com.google.android.material.datepicker

import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat

class c0_2(
    @JvmField val c: TextInputLayout,
    @JvmField val w: DateFormat,
    @JvmField val X1: TextInputLayout,
    @JvmField val Z: SelectionListener,
) {
    fun interface SelectionListener {
        fun a()
    }
}
