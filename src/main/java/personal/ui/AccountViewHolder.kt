/*
 * Holds one account row's binding together with the owning adapter, so bind code can reach adapter
 * state such as the search query and the field lists.
 */
package personal.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding4.AccountItemBinding
import com.calvodex.pmp.R
import recycler.BaseViewHolder

class AccountViewHolder private constructor(
    val adapter: PersonalAccountsAdapter,
    val binding: AccountItemBinding,
) : BaseViewHolder(binding.getRoot()) {

    constructor(adapter: PersonalAccountsAdapter, parent: ViewGroup) : this(adapter, AccountViewHolder.inflate(parent))

    companion object {
        @JvmStatic
        private fun inflate(parent: ViewGroup): AccountItemBinding {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent still
            // supplies the context and layout params.
            val binding = DataBindingUtil.inflate<AccountItemBinding>(
                LayoutInflater.from(parent.context), R.layout.recycler_item_personal_account, parent, false, null,
            )
            return binding
        }
    }
}
