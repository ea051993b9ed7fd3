/*
 * Shows the personal advanced search filter list in a bottom sheet, driven by the view model it
 * shares with its host activity. After inflating the binding, onViewCreated builds a FilterAdapter
 * seeded with the currently selected category and chains it with a FooterAdapter in one
 * RecyclerView. Four LiveData streams then feed the UI: filter items go to the filter adapter and
 * decide the empty state, paged categories and network state go to the footer, and the end-reached
 * flag goes to the filter adapter. The adapters must exist before the observers are registered,
 * because every observer writes to one of these lateinit adapters.
 */
package com.calvodex.pam360.ui.advanceSearch.personal.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.data.util.ApiUtil
import com.calvodex.pam360.ui.advanceSearch.personal.PersonalAdvancedSearchViewModel
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import searchfilter.FilterAdapter
import searchfilter.FilterCallback
import searchfilter.FooterAdapter
import utils.AppUtils
import utils.FileUtil
import bindings.BottomSheetAdvanceSearchFilterBinding

@AndroidEntryPoint
class PersonalAdvancedSearchFilterBottomSheetDialogFragment :
    Hilt_PersonalAdvancedSearchFilterBottomSheetDialogFragment() {

    @Inject
    lateinit var apiUtil: ApiUtil

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var inMemoryDatabase: AppInMemoryDatabase

    @Inject
    lateinit var fileUtil: FileUtil

    private lateinit var binding: BottomSheetAdvanceSearchFilterBinding
    private lateinit var filterAdapter: FilterAdapter
    private lateinit var footerAdapter: FooterAdapter

    /**
     * Scoped to the activity rather than this fragment, so the filter items, categories and
     * selected category outlive the sheet and are the ones the host screen sees.
     */
    private val viewModel by activityViewModels<PersonalAdvancedSearchViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BottomSheetAdvanceSearchFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.titleText.setText(R.string.personal_advance_search_filter_title)

        // The selected category is read once here, so a later change to it does not reach this
        // adapter while the sheet is open.
        filterAdapter = FilterAdapter(
            apiUtil,
            fileUtil,
            FilterCallback(this),
            viewModel.selectedCategory.value
        )

        footerAdapter = FooterAdapter(this)

        // Filter items followed by the loading/retry footer
        binding.advanceSearchFilterRecyclerView.adapter =
            AppUtils.mergeAdapters(filterAdapter, footerAdapter)

        // The empty state is toggled inside the submitList callback, so it changes only after the
        // new list has been committed to the adapter.
        viewModel.filterItems.observe(viewLifecycleOwner) { items ->
            filterAdapter.submitList(items.toMutableList()) {
                if (items.size == 0) showEmptyState(true, null, R.mipmap.no_elements)
                else showEmptyState(false, null, 0)
            }
        }

        // The paged categories go to the footer adapter, not to the filter adapter.
        viewModel.categoriesPagedList2.observe(viewLifecycleOwner) { pagedList ->
            footerAdapter.submitList(pagedList)
        }

        viewModel.categoriesNetworkState.observe(viewLifecycleOwner) {
            footerAdapter.setNetworkState(it)
        }

        viewModel.categoriesHasReachedEnd.observe(viewLifecycleOwner) {
            filterAdapter.isLoadingCompleted = it
        }
    }

    /**
     * When shown, the empty view becomes VISIBLE and the list becomes GONE; when hidden, the empty
     * view is only INVISIBLE, so it still takes space. A null message keeps whatever text was
     * there before, and the hide path passes 0 as the image resource.
     */
    private fun showEmptyState(shouldShow: Boolean, message: String?, resource: Int) {
        binding.emptyView.apply {
            root.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
            message?.let { emptyText.text = message }
            emptyImage.setImageResource(resource)
        }

        binding.advanceSearchFilterRecyclerView.visibility =
            if (shouldShow) View.GONE else View.VISIBLE
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
