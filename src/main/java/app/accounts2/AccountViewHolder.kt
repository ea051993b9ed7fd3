/*
 * Holds one account row's binding together with the presenter that handles its clicks. The
 * secondary constructor inflates the row layout for the given parent.
 */
package app.accounts2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding3.AbstractFavouriteBinding
import com.calvodex.pmp.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import q5.h_2

class AccountViewHolder(
    val binding: AbstractFavouriteBinding, @JvmField val clickListener: RequestPresenter) : ViewHolder(binding.d) {
    constructor(parent: ViewGroup, clickListener: AccountsFragment) : this(
        inflateBinding(parent), clickListener)
}

private fun inflateBinding(parent: ViewGroup): AbstractFavouriteBinding {
    val inflater = LayoutInflater.from(parent.context)
    // The result is cast to AbstractFavouriteBinding, so any other binding type throws here.
    return h_2.f(inflater, R.layout.recycler_item_accounts, parent,
        false, null) as AbstractFavouriteBinding
}
