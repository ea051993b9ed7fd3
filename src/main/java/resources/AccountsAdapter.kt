package resources

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import recycler.BaseViewHolder

/**
 * The paged list adapter base over items of [T]: PagedListAdapter over [diffCallback], rows as
 * BaseViewHolder, each row bound by [bindAccount]; [kind] is the list kind the subclass passes.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
abstract class AccountsAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<*>, val kind: Int = 0) :
    PagedListAdapter<T, BaseViewHolder>(diffCallback as DiffUtil.ItemCallback<T>) {

    abstract fun bindAccount(holder: BaseViewHolder, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = bindAccount(holder, position)
}
