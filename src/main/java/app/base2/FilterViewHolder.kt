/*
 * Holds one row of the filter list. Its public constructor inflates recycler_item_filter against
 * the parent without attaching it, leaving RecyclerView to attach the row. It keeps the data
 * binding so SearchFilterAdapter can set the name and selected state.
 */
package app.base2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.calvodex.pmp.R
import app.databinding.FilterNameBinding
import recycler.BaseViewHolder

class FilterViewHolder private constructor(val binding: FilterNameBinding)
    : BaseViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(inflate(parent))

    companion object {
        private fun inflate(parent: ViewGroup): FilterNameBinding {
            val inflater = LayoutInflater.from(parent.context)
            return DataBindingUtil.inflate(inflater, R.layout.recycler_item_filter, parent, false, null) as FilterNameBinding
        }
    }

}
