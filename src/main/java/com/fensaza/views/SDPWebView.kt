/*
 * A WebView whose input connections are wrapped the same way as the text field's, with a fallback
 * for when the web content offers none.
 */
package com.fensaza.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import inputconnection.EmptyInputConnection
import inputconnection.WrappedInputConnection

class SDPWebView @SuppressLint("CustomViewStyleable") constructor(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs) {

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val webViewInputConnection = super.onCreateInputConnection(outAttrs)
        // super may return null; EmptyInputConnection stands in so the non-null return type holds.
        return if (webViewInputConnection == null) {
            EmptyInputConnection()
        } else {
            WrappedInputConnection(webViewInputConnection)
        }
    }

    /**
     * Both startActionMode overrides only delegate to WebView unchanged.
     */
    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(callback)
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        return super.startActionMode(callback, type)
    }
}
