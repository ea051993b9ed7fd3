/*
 * Holds the inflated group item binding for one list row; the public constructor inflates it
 * against the parent without attaching it, as RecyclerView requires.
 */
package app.resourcegroups

import android.view.LayoutInflater
import android.view.ViewGroup

import app.groups.GroupItemBindingBase

import recycler.BaseViewHolder

class ResourceGroupViewHolder private constructor(val binding: GroupItemBindingBase) : BaseViewHolder(
    binding.root) {

    constructor(parent: ViewGroup) : this(
        GroupItemBindingBase.inflate(
            LayoutInflater.from(parent.context), parent, false))

}
