/*
 * Wraps an inflated organization card. The secondary constructor inflates into parent without
 * attaching, because RecyclerView attaches rows itself.
 */
package app.organization.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.OrgCardBinding

class OrganizationViewHolder(val binding: OrgCardBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(
        OrgCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
