/*
 * A WebView that always reports itself as a text editor and gives the keyboard a basic input
 * connection with a Done action, so the soft keyboard can open over the page.
 */
package com.calvodex.pam360.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

class RemoteSessionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {


    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        outAttrs.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        // Passing false gives a minimal connection, not a full editor.
        return BaseInputConnection(this, false)
    }

    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

}
