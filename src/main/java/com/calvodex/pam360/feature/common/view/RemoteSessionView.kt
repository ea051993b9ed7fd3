/*
 * WebView that always claims to be a text editor, so the soft keyboard can be shown for it. The
 * keyboard is given a BaseInputConnection created with fullEditor false, which turns committed
 * text into key events sent to the view.
 */
package com.calvodex.pam360.feature.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

class RemoteSessionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs, 0) {

    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.apply {
            // Sets the keyboard's action key to Done.
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        return BaseInputConnection(this, false)
    }
}
