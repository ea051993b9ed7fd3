package app.ui2

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows clearIcon at the end of editText while it holds text (ViewTouchListener key 0 clears it
 * on a tap there) and passes each new text to onError.
 */
class ClearIconTextWatcher(
    private val editText: EditText,
    private val clearIcon: Drawable?,
    private val onError: ((String) -> Unit)?
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        val d = editText.compoundDrawablesRelative
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], if (text.isEmpty()) null else clearIcon, d[3])
        onError?.invoke(text)
    }
}
