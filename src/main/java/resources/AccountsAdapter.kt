package resources

import androidx.recyclerview.widget.DiffUtil
import recycler.BaseViewHolder

/** [adapters.AccountsAdapter] over items of [T], rows as BaseViewHolder. */
abstract class AccountsAdapter<T>(diffCallback: DiffUtil.ItemCallback<*>, kind: Int = 0) :
    adapters.AccountsAdapter<T, BaseViewHolder>(diffCallback, kind)
