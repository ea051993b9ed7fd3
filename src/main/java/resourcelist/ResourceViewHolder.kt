/*
 * Holds the bound views of one resource row and its click callback; the secondary constructor
 * inflates recycler_item_resource against the parent and casts the result to
 * AbstractAccountItemBinding.
 */
package resourcelist

import android.view.LayoutInflater
import android.view.ViewGroup

import com.calvodex.pmp.R

import q5.h_2 as BindingInflater
import ui.binding.AbstractAccountItemBinding
import recycler.BaseViewHolder

class ResourceViewHolder(val binding: AbstractAccountItemBinding,
                         val itemClickListener: StatusCallback) : BaseViewHolder(binding.root) {

    constructor(parent: ViewGroup, itemClickListener: StatusCallback) : this(inflate(parent), itemClickListener)

    private companion object {
        fun inflate(parent: ViewGroup): AbstractAccountItemBinding =
            BindingInflater.f(LayoutInflater.from(parent.context), R.layout.recycler_item_resource, parent, false, null) as AbstractAccountItemBinding
    }

}
