package adapter

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import recycler.BaseViewHolder

/** The paged list adapter base: PagedListAdapter over [diffCallback], items of any model class, rows as BaseViewHolder; [kind] is the list kind the subclass passes. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
abstract class AccountsAdapter(diffCallback: DiffUtil.ItemCallback<*>, val kind: Int = 0) :
    PagedListAdapter<Any, BaseViewHolder>(diffCallback as DiffUtil.ItemCallback<Any>)
