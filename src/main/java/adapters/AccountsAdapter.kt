package adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The app's list adapter base: a ListAdapter over [diffCallback]; [kind] is the list kind the subclass passes. */
@Suppress("UNCHECKED_CAST")
abstract class AccountsAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<*>, val kind: Int = 0) :
    ListAdapter<T, VH>(diffCallback as DiffUtil.ItemCallback<T>)
