// Stand-in for the vendor feedback SDK's feedback-screen view model (its core can't be had): the sender choice it
// keeps for the account spinner, as app.accounts2.PostedAction case 17 reads it: b the entries, p(index) selects
// one, i() the selection (the stand-in screen IZAFeedbackActivity lists none); when the feedback module reports a
// finished send, q() puts the choice back to the first entry and r(false) clears the sending flag.
package com.zoho.zennonix.feedback.ui

import androidx.lifecycle.ViewModel

class ZennonixFeedbackViewModel : ViewModel() {
    @JvmField
    val b = ArrayList<String>()
    private var selected = 0

    /** The screen's attachments (IZAFeedbackActivity lists them). */
    @JvmField
    val e = ArrayList<uk.a_2>()

    fun p(index: Int) { selected = index }

    fun i(): Int = selected

    var sending = false

    fun q() { selected = 0 }

    fun r(value: Boolean) { sending = value }
}
