/*
 * An edit text built on a theme-overlay-wrapped context, using the app's editTextStyle as its
 * default style attribute. The keyboard never receives the connection from super directly: it
 * always gets it inside a TextCommitWrapper created with false.
 */
package com.fensaza.views.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.google.android.material.textfield.TextInputEditText
import com.calvodex.pmp.R
import enforcement.ThemeAttributes
import app.ime.connection.TextCommitWrapper
import overlay.ThemeOverlayWrapper
import styling.AppAttrs
import styling.NoOpInputConnection

class MEMCopyPasteRestrictionTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(
    ThemeOverlayWrapper.wrap(context, attrs, AppAttrs.editTextStyle, 0),
    attrs,
    AppAttrs.editTextStyle
) {

    init {
        // The attributes resolve against editTextStyle, then the TextInputEditText widget style as
        // fallback, and the array is returned with recycle as soon as it is obtained.
        val attributes = ThemeAttributes.obtainStyledAttributes(
            context,
            attrs,
            NoOpInputConnection.textInputEditTextAttrs,
            AppAttrs.editTextStyle,
            R.style.Widget_Design_TextInputEditText
        )
        attributes.recycle()
    }

    // Autofill treats this field as plain text.
    override fun getAutofillType(): Int {
        return View.AUTOFILL_TYPE_TEXT
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        // The connection from super goes into the wrapper as is, with no null check.
        return TextCommitWrapper(ic, false)
    }

}
