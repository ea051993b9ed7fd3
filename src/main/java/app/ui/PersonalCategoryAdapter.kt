/*
 * Binds personal category rows as selectable filter items. Each row gets a selection-aware
 * background, is marked selected when its item equals the chosen category, and shows the category
 * name. Its click goes through MultiClickListener type 0 back to itemClickListener2.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import app.base2.FilterViewHolder
import app.ui.personal.PersonalCategoryAdapter as CategoryAdapter
import app.logo.storage.LogoStorage
import app.paging2.getColorPrimaryContainer
import app.server.ServerSupport
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * itemClickListener2 is also handed to the base adapter as its listener. A null selectedCategory
 * leaves every non-null row unselected.
 */
class PersonalCategoryAdapter(
    networkUtil: ServerSupport,
    fileUtil: LogoStorage,
    val itemClickListener2: (PersonalCategoryDetails) -> Unit,
    val selectedCategory: PersonalCategoryDetails?
) : CategoryAdapter(networkUtil, itemClickListener2 as (Any) -> Unit, fileUtil) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return FilterViewHolder(parent)
    }

    override fun bindItem(holder: ViewHolder, position: Int) {
        // A null item at this position skips binding, leaving the holder's views as they were.
        val item = getItem(position) as PersonalCategoryDetails? ?: return
        val binding = (holder as FilterViewHolder).binding
        val view = binding.root
        val titleTextView = binding.filterName
        // Tinted background while selected, transparent otherwise
        val backgroundDrawable = StateListDrawable()
        val selectedState = intArrayOf(android.R.attr.state_selected)
        val nonSelectedState = intArrayOf()
        val colorPrimaryContainer = view.context.getColorPrimaryContainer()
        val selectedStateDrawable = ColorDrawable(colorPrimaryContainer)
        // An alpha of 125 out of 255 draws the primary container color at about half opacity.
        selectedStateDrawable.alpha = 125
        backgroundDrawable.addState(selectedState, selectedStateDrawable)
        // StateListDrawable uses the first state set that matches, so the empty set must be added
        // last. Added first, it would match every state and the tint would never show.
        backgroundDrawable.addState(nonSelectedState, ColorDrawable(Color.TRANSPARENT))
        view.background = backgroundDrawable
        // Selection uses equals, not identity, so any item equal to selectedCategory is
        // highlighted.
        view.isSelected = item == selectedCategory
        titleTextView.isSelected = item == selectedCategory
        titleTextView.text = item.name
        // Each bind sets a new listener, replacing the one from the row's previous item.
        view.setOnClickListener(MultiClickListener(type = 0, target = this, payload = item))
    }
}
