// Stands in for Material's package-private PasswordToggleEndIconDelegate (com.google.android.material.textfield): the toggled field and its icon-state refresh.
package uc

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

open class PasswordToggleHolder(val layout: TextInputLayout) {
    val textView: EditText? get() = layout.editText
    fun notifyChanged() = layout.refreshEndIconDrawableState()
}
