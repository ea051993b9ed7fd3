/*
 * Turns the sheet's two-argument callbacks into one Function2 object, where kind picks the action.
 * Kind 0 builds a label/value detail row and returns its root view. Kinds 1 and 2 start a session
 * or update the account and return Unit. Any other kind sends a password request. Each branch
 * first casts both arguments to strings.
 */
package ui.accountdetails

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two-argument callbacks of [AccountDetailBottomSheet], selected by [kind].
 */
class AccountDetailsActionHandler(
    val fragment: AccountDetailBottomSheet,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 0 needs a non-null String label; the other kinds accept null for both arguments.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            {
                val label = first as String
                val value = second as String?
                fragment.inflateBinding().apply {
                    fieldLabel.text = label
                    fieldValue.text = value
                }.root
            }.invoke()
        }
        1 -> {
            {
                val passwordId = first as String?
                val passwordAccount = second as String?
                fragment.viewModel.startSession(passwordId, passwordAccount)
                Unit
            }.invoke()
        }
        2 -> {
            {
                val comment = first as String?
                val ticketId = second as String?
                fragment.viewModel.updateAccount(
                    fragment.resourceName,
                    fragment.accountMeta.accountName,
                    comment,
                    ticketId
                )
                Unit
            }.invoke()
        }
        else -> {
            {
                // Any other kind is the password request callback: the comment, then the ticket ID.
                val comment = first as String?
                val ticketId = second as String?
                val viewModel = fragment.viewModel
                // The request runs on Dispatchers.IO, off the main thread, inside viewModelScope,
                // so it is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.sendPasswordRequest(comment, ticketId)
                }
                Unit
            }.invoke()
        }
    }
}
