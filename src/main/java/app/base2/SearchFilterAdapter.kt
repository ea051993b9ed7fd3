package app.base2

import adapters.AccountsAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import app.paging2.getColorPrimaryContainer
import resourcelist.ItemDiffCallback
import domain.search.DomainAdvancedSearchFilter
import app.ui.MultiClickListener

class SearchFilterAdapter(
    val selectedFilter: DomainAdvancedSearchFilter,
    val itemClickListener: FilterResultHandler,
    ): AccountsAdapter<DomainAdvancedSearchFilter, FilterViewHolder>(DIFF_CALLBACK, 1) {
    companion object {
        // Define a diff callback to optimize updates
        @JvmField
        val DIFF_CALLBACK = ItemDiffCallback(10)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {

        val item = getItem(position)
        val binding = holder.binding

        val view = binding.root
        val context = view.context

        // Create a StateListDrawable for selected and non-selected states.
        val stateDrawable = StateListDrawable()

        // Selected state (using a semi-transparent primary container color)
        val selectedDrawable = ColorDrawable(context.getColorPrimaryContainer()).apply { alpha = 125 }
        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)

        // Default state (transparent)
        stateDrawable.addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))

        // Apply the drawable to the view.
        view.background = stateDrawable

        // This is equality, not identity, so an equal copy of the selected filter is highlighted
        // too.
        val isSelectedItem = item == selectedFilter

        // Set the overall selected state of the view.
        view.isSelected = isSelectedItem

        // Update the nested text view's selected state
        binding.filterName.apply {
            isSelected = isSelectedItem
            text = item.searchColumnDisplayName
        }

        // The listener is replaced on each bind so a click carries the item now at this position.
        view.setOnClickListener(MultiClickListener(26, this, item))
    }
}
