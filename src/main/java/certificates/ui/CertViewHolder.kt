/*
 * Holds one certificate row. It is built only through the parent-taking constructor, which
 * inflates the row layout and keeps the binding for the adapter to fill.
 */
package certificates.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.bindings.UserItemBindingBase
import recycler.BaseViewHolder
import com.calvodex.pmp.R

class CertViewHolder private constructor(
    val binding: UserItemBindingBase,
) : BaseViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        inflateBinding(parent),
    )

    private companion object {

        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        fun inflateBinding(parent: ViewGroup) =
            DataBindingUtil.inflate<UserItemBindingBase>(
                LayoutInflater.from(parent.context),
                R.layout.recycler_item_kmp,
                parent,
                false
            )
    }
}
