/*
 * A WebView whose keyboard input connection is always wrapped in a TextCommitWrapper created with
 * false. When the WebView offers no connection, a NullInputConnection is returned in its place.
 * Both action mode overloads pass straight through to WebView.
 */
package com.fensaza.views.richtext

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import app.ime.connection.NullInputConnection
import app.ime.connection.TextCommitWrapper

class RTEWebView : WebView {

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        // Never hands back null: a missing connection is replaced by an empty one.
        return ic?.let { TextCommitWrapper(it, false) }
            ?: NullInputConnection()
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        return super.startActionMode(callback)
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        // The typed overload carries the action mode type unchanged to WebView.
        return super.startActionMode(callback, type)
    }
}
