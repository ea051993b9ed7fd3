// Stands in for Material's package-private ClearTextEndIconDelegate (com.google.android.material.textfield): the clear icon's field and its icon-state refresh.
package uc

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

open class TextFieldHolder(val layout: TextInputLayout) {
    val input: EditText? get() = layout.editText
    fun notifyChanged() = layout.refreshEndIconDrawableState()
}
