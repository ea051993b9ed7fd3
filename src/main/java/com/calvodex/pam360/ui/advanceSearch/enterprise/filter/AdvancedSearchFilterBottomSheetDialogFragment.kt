/*
 * Shows a bottom sheet that lists filter choices from the activity-scoped search view model and
 * reports the picked one back. The adapter is built from the current filter value and forwards a
 * tap to onFilterSelected. The sheet also closes whenever the refresh trigger fires. On a failed
 * or network-error state it hides the list and shows an empty view with the error message.
 */
package com.calvodex.pam360.ui.advanceSearch.enterprise.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import com.calvodex.pam360.ui.advanceSearch.enterprise.EnterpriseAdvancedSearchViewModel
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import n7.AdvancedSearchFilterAdapter
import y6.BottomSheetAdvanceSearchFilterBinding

@AndroidEntryPoint
class AdvancedSearchFilterBottomSheetDialogFragment : Hilt_AdvancedSearchFilterBottomSheetDialogFragment() {

    /**
     * Shared with the hosting activity, so the search screen that opened this sheet sees the
     * selection made here.
     */
    private val viewModel: EnterpriseAdvancedSearchViewModel by activityViewModels()
    private lateinit var binding: BottomSheetAdvanceSearchFilterBinding
    private lateinit var filterAdapter: AdvancedSearchFilterAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetAdvanceSearchFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.titleText.setText(R.string.enterprise_advance_search_filter_title)

        // The filter value is read once with !!, so the view model must set filterLiveData before
        // the sheet is shown, and later changes to it are not pushed to this adapter.
        filterAdapter = AdvancedSearchFilterAdapter(
            viewModel.filterLiveData.value!!
        ) { parentPos, childPos ->

            viewModel.onFilterSelected(parentPos, childPos)
            // The sheet closes after each pick, so only one filter choice is made per opening.
            dismiss()
        }

        binding.advanceSearchFilterRecyclerView.adapter = filterAdapter

        viewModel.apply {

            // If the trigger already holds a value when observation starts, LiveData delivers it
            // at once and the sheet closes right after opening.
            refreshTrigger.observe(viewLifecycleOwner) {
                dismiss()
            }

            networkStateLiveData.observe(viewLifecycleOwner) {
                when (it) {
                    NetworkState.SUCCESS -> {}
                    NetworkState.FAILED, NetworkState.NETWORK_ERROR -> {

                        updateEmptyView(
                            true,
                            viewModel.getErrorMessageForPamType(viewModel.networkStateLiveData.value),
                            R.drawable.product_down
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    private fun updateEmptyView(showEmptyView: Boolean, message: String?, image: Int) {
        binding.emptyView.apply {
            // isInvisible hides the empty view but keeps its space in the layout, while the list
            // uses isGone and is taken out of the layout when the empty view shows.
            root.isInvisible = !showEmptyView

            // A null message leaves the text already shown, but the image is always replaced.
            message?.let { messageText.text = it }
            messageImage.setImageResource(image)
        }

        binding.advanceSearchFilterRecyclerView.isGone = showEmptyView
    }

    companion object {
        const val DEFAULT_FILTER_STATE = 0
    }
}
