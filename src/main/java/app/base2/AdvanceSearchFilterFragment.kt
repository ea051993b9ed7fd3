/*
 * Shows a list of advanced search filters and records the one the user picks. The view model is
 * built from the host activity's store, factory and extras through FilterViewModelSupplier, so the
 * chosen filter in filterLiveData is shared with anything else using that activity's
 * AdvancedSearchViewModel. onCreateView inflates the binding, then onViewCreated builds the
 * adapter around the current filter, feeds it each list from filterInputLive through
 * FilterResultHandler type 0, and gives it a type 1 handler that stores a filter and dismisses the
 * fragment. showEmptyState swaps the list for an empty view.
 */
package app.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.qrscanner.ClickListener
import com.calvodex.pmp.R
import app.sshkeys.DispatchLambda
import androidx.lifecycle.ViewModelLazy
import app.tasks.FunctionObserver
import app.support.createAllSearchFilter
import app.ui.databinding2.AdvanceSearchFilterBindingBase
import app.ui.hilt.AdvancedSearchViewModel

class AdvanceSearchFilterFragment: InjectableFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AdvanceSearchFilterBindingBase
    /**
     * FilterResultHandler type 0 submits lists to this adapter's differ, so it must be assigned
     * before filterInputLive is observed.
     */
    lateinit var filterAdapter: SearchFilterAdapter

    /**
     * Argument order is store (0), factory (1), extras (2), matching the type codes.
     */
    val viewModel = ViewModelLazy(
        AdvancedSearchViewModel::class,
        FilterViewModelSupplier(this,0) as () -> androidx.lifecycle.ViewModelStore,
        FilterViewModelSupplier(this, 1) as () -> androidx.lifecycle.ViewModelProvider.Factory,
        FilterViewModelSupplier(this, 2) as () -> androidx.lifecycle.viewmodel.CreationExtras,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is attached by the fragment framework.
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_advance_search_filter, container, false, null) as AdvanceSearchFilterBindingBase
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.retryButton.setOnClickListener(ClickListener(this, 21))
        binding.titleView.setText(R.string.enterprise_advance_search_filter_title)

        viewModel.value.run {
            // With no filter chosen yet, the adapter gets the filter from createAllSearchFilter,
            // so it always has a selection to compare rows against.
            val defaultFilterSelection = filterLiveData.value ?: createAllSearchFilter(requireContext())

            filterAdapter = SearchFilterAdapter(defaultFilterSelection, FilterResultHandler(this@AdvanceSearchFilterFragment,1))
            binding.recyclerView.adapter = filterAdapter

            // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so a
            // late list never reaches a binding that is gone.
            filterInputLive.observe(viewLifecycleOwner, FunctionObserver(27, FilterResultHandler(this@AdvanceSearchFilterFragment,0)))

            networkState.observe(viewLifecycleOwner, FunctionObserver(27, DispatchLambda(20, this, this@AdvanceSearchFilterFragment) as (Any?) -> Unit))
        }
    }
    /**
     * isEmpty true shows the empty view and hides the list; false does the reverse. A null message
     * keeps the previous text. For example, showEmptyState(img, null, false) makes the empty root
     * INVISIBLE, which keeps its layout space, while the list becomes visible.
     */
    fun showEmptyState(imageResId: Int, message: String?, isEmpty: Boolean) {
        // binding.viewModel here is the nested empty-state binding with root, emptyView and
        // emptyImageView, not the AdvancedSearchViewModel.
        binding.viewModel.run {
            root.visibility = if (!isEmpty) View.INVISIBLE else View.VISIBLE
            if (message != null) emptyView.text = message
            emptyImageView.setImageResource(imageResId)
        }

        // isVisible false sets GONE, so the hidden list takes no space, unlike the INVISIBLE empty
        // root.
        binding.recyclerView.isVisible = !isEmpty
    }
}
