/*
 * Routes LiveData updates into CoroutineElement state according to caseId. Case 0 selects the
 * first category of a paged list when none is selected. Case 1 forwards the category network
 * state. Case 2 searches non-blank queries once a category is selected. The remaining cases store
 * a new category's id on the search repository and fetch its fields on the IO dispatcher.
 */
package app.tasks

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList

import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StateObserver(val viewModel: CoroutineElement, val caseId: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (caseId) {
            0 -> {
                val pagedList = t as PagedList<*>
                val selectedCategory = viewModel.selectedCategory
                // Only an empty selection is filled, so later lists never replace an existing
                // choice; an empty list supplies null.
                if (selectedCategory.value == null) {
                    selectedCategory.k(pagedList.firstOrNull() as PersonalCategoryDetails?)
                }
            }
            1 -> viewModel.categoryNetworkState.k(t as NetworkState)
            2 -> {
                val query = t as String
                // Blank queries and queries arriving before any category is selected are ignored.
                if (viewModel.selectedCategory.value != null && query.isNotBlank()) {
                    viewModel.searchResults.i(viewModel.searchRepository.search(query))
                }
            }
            else -> {
                val category = t as PersonalCategoryDetails?
                if (category != null) {
                    viewModel.searchRepository.categoryId = category.id
                    // The fetch uses the current selectedCategory value, which may differ from the
                    // category just delivered.
                    val selected = viewModel.selectedCategory.value
                    if (selected != null) {
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            FetchFieldsLambda(viewModel, selected, null).invoke(this)
                        }
                    }
                }
            }
        }
    }
}
