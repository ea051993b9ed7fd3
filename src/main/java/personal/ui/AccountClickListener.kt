/*
 * Toggles an account's favourite flag on tap: both kinds pass the account id and the inverse of
 * the bound favourite state to the adapter's favouriteClickListener.
 */
package personal.ui

import android.view.View

class AccountClickListener(
    private val kind: Int,
    private val adapter: PersonalAccountsAdapter,
    private val accountId: String,
    private val isFavourite: Boolean,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> adapter.favouriteClickListener(accountId, !isFavourite)
            else -> adapter.favouriteClickListener(accountId, !isFavourite)
        }
    }
}
