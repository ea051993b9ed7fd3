/*
 * Routes two callbacks to the add-account fragment: a String result is shown in an alert built
 * with two fragment-bound handlers, and a refresh reloads the view model's item.
 */
package app.personal.accounts

import alerts.AlertHelper
import app.core.DispatchFunction2
import ui.text.android.MultiCaseFunction4
import refresh.RefreshListener
import results.ResultCallback

class PersonalAccountCallbacks(private val fragment: PersonalAccountsAddFragment) : ResultCallback, RefreshListener {
    override fun onResult(p1: Any?) {
        // A result that is not a String, including null, throws ClassCastException here.
        p1 as String
        AlertHelper.showDoubledAlert(fragment.requireContext(), p1, DispatchFunction2(fragment, 8), MultiCaseFunction4(fragment, 2))
    }

    override fun refreshData() {
        fragment.viewModel.refreshItem()
    }

}
