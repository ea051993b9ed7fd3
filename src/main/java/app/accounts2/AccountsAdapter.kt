/*
 * Binds paged AccountMeta items to account rows. A full bind loads the avatar and name, then
 * attaches two listeners: mode 0 on the favourite icon and mode 1 on the whole row. A bind whose
 * first payload is false refreshes only the favourite icon and its listener. AccountsViewObserver
 * sets searchActive when search visibility changes.
 */
package app.accounts2

import android.view.ViewGroup
import com.calvodex.pam360.core.model.response.AccountMeta
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import resourcelist.ItemDiffCallback
import app.databinding3.AbstractFavouriteBinding
import com.calvodex.pam360.feature.common.view.FavouriteView

class AccountsAdapter(private val clickListener: AccountsFragment) : PagedListAdapter<Any, ViewHolder>(DIFF_CALLBACK) {

    var searchActive = false
    /**
     * Read-only view of searchActive.
     */
    val isSearchMode get() = searchActive

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as AccountViewHolder
        // getItem returns null for unloaded placeholders; the !! on the next line throws for such
        // a row.
        val accountMeta = getItem(position) as AccountMeta?
        val binding = holder.binding
        AccountUiUtils
            .loadAccountImage(binding.avatar, accountMeta!!.accountId, accountMeta.accountName)
        binding.titleView.text = accountMeta.accountName
        val favouriteView = binding.favouriteView!!
        favouriteView.setFavourite(accountMeta.isFavourite)
        favouriteView.setOnClickListener(AccountClickListener(holder, accountMeta, 0))
        binding.d.setOnClickListener(AccountClickListener(holder, accountMeta, 1))
    }

    /**
     * A first payload of false marks a favourite-only change; an empty list or any other payload
     * falls back to the full bind above.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as AccountViewHolder

        if (payloads.isNotEmpty() && payloads[0] == false) {
            val isFavourite = (getItem(position)!! as AccountMeta).isFavourite
            val favouriteWidget = holder.binding.favouriteView!!
            favouriteWidget.setFavourite(isFavourite)
            // the listener has to be rebound so the next toggle uses the updated state
            favouriteWidget.setOnClickListener(ToggleClickListener(holder, isFavourite))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Every holder shares the same fragment as its click presenter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = AccountViewHolder(parent, clickListener)

    companion object {

        // A single callback instance is shared by every adapter of this class.
        val DIFF_CALLBACK = ItemDiffCallback(7)
    }
}

// The row's views under the names this adapter uses.
private val AbstractFavouriteBinding.titleView get() = accountName
private val AbstractFavouriteBinding.favouriteView: FavouriteView? get() = favourite
private fun FavouriteView.setFavourite(isFavourite: Boolean) { favourite = isFavourite }
