package app.ui.personal

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding4.AvatarNameBinding
import com.calvodex.pmp.R
import k7.q1_2

class PersonalCategoryViewHolder private constructor(
    val binding: AvatarNameBinding,
    val adapter: PersonalCategoryAdapter
) : q1_2(binding.d) {

    constructor(adapter: PersonalCategoryAdapter, parent: ViewGroup) : this(
        inflate(parent),
        adapter
    )

    companion object {

        // The result is cast to AvatarNameBinding, so recycler_item_personal_category must produce
        // that binding type.
        private fun inflate(parent: ViewGroup): AvatarNameBinding {
            return q5.h_2.f(
                LayoutInflater.from(parent.context),
                R.layout.recycler_item_personal_category,
                parent,
                false,
                null
            ) as AvatarNameBinding
        }
    }
}
