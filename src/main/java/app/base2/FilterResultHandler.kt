package app.base2

import domain.search.DomainAdvancedSearchFilter
import recycler.ListDiffer
import recycler.differ

// Type 0 submits a filter list to the adapter; any other type selects a filter and closes the sheet.
class FilterResultHandler(
    val fragment: AdvanceSearchFilterFragment,
    val type: Int,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
            when (type) {
                0 -> {
                    (data as List<*>?).let {
                        (fragment.filterAdapter.differ as ListDiffer).submitList(it, null)
                    }
                }

                else -> {
                    // Non-filter data throws ClassCastException here.
                    val searchFilter = data as DomainAdvancedSearchFilter
                    // The selection is written before dismissing so the activity-scoped view model
                    // holds it after the sheet closes.
                    fragment.viewModel.value.filterLiveData.value = searchFilter
                    fragment.dismiss()
                }
            }
    }
}
