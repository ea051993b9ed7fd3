/*
 * An input field that wraps whatever input connection the base widget creates and always reports
 * text as its autofill type, after checking the theme during construction.
 */
package com.fensaza.views

import U4.B_2
import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputEditText
import inputconnection.WrappedInputConnection
import j5.a_2

class SDPTextInputEditText internal constructor(context: Context, attrs: AttributeSet?) : TextInputEditText(a_2.a(context, attrs, R.attr.editTextStyle, 0), attrs, 0){

    init {
        // Checks the caller's theme against the text field's style attribute and style resource
        val themeContext = context
        val styleable = B4.a_2.S
        val defStyleRes = R.style.Widget_Design_TextInputEditText

        // The empty array means no text appearance ids are passed to the second check.
        val textAppearanceIds = IntArray(0)
        B_2.a(themeContext, attrs, R.attr.editTextStyle, defStyleRes)
        B_2.b(themeContext, attrs, styleable, R.attr.editTextStyle, defStyleRes, *textAppearanceIds)
        // The typed array is recycled right away, so none of its values are read.
        val attributes = themeContext.obtainStyledAttributes(attrs, styleable, R.attr.editTextStyle, defStyleRes)
        attributes.recycle()
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val inputConnection = super.onCreateInputConnection(outAttrs)
        return WrappedInputConnection(inputConnection)
    }

    /**
     * Fixed to text regardless of the field's input type.
     */
    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_TEXT
    }

}
