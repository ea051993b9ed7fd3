/*
 * Row holder for the personal category list. It inflates recycler_item_personal_category with data
 * binding, without attaching it to the parent, and keeps both the binding and the owning adapter,
 * which bindItem reads for the icon source, server and file helpers, and click listener.
 */
package app.ui.personal

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding4.AvatarNameBinding
import com.calvodex.pmp.R
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class PersonalCategoryViewHolder private constructor(
    val binding: AvatarNameBinding,
    val adapter: PersonalCategoryAdapter
) : ViewHolder(binding.root) {

    constructor(adapter: PersonalCategoryAdapter, parent: ViewGroup) : this(
        inflate(parent),
        adapter
    )

    companion object {

        private fun inflate(parent: ViewGroup): AvatarNameBinding {
            return DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.recycler_item_personal_category,
                parent,
                false
            ) as AvatarNameBinding
        }
    }
}
