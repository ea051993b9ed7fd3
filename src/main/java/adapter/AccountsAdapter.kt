package adapter

import androidx.recyclerview.widget.DiffUtil
import recycler.BaseViewHolder

/** The untyped form of [adapters.AccountsAdapter]: items of any model class, rows as BaseViewHolder. */
abstract class AccountsAdapter(diffCallback: DiffUtil.ItemCallback<*>, kind: Int = 0) :
    adapters.AccountsAdapter<Any, BaseViewHolder>(diffCallback, kind)
