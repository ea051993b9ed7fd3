/*
 * Shows a bottom sheet listing resource filters, with the currently selected filter passed in
 * through the fragment arguments. onCreateView creates the view binding, and onViewCreated then
 * builds the list adapter around that filter and a listener tied to this sheet. It also starts
 * observing the selected filter held in a view model shared with the host activity.
 */
package com.calvodex.pam360.ui.resource.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calvodex.pam360.ui.PamBottomSheet
import com.calvodex.pam360.util.ResourceFilter
import databinding.BottomSheetDialogResourceFilterBinding
import filterlist.ResourceFilterAdapter
import filterlist.ResourceFilterListener
import filterviewmodel.ResourceFilterViewModel
import observers.ProgressObserver

class ResourceFilterBottomSheet : PamBottomSheet() {

    /**
     * Scoped to the activity, so this sheet and its host read the same selected filter.
     */
    private val viewModel by activityViewModels<ResourceFilterViewModel>()

    private lateinit var binding: BottomSheetDialogResourceFilterBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return BottomSheetDialogResourceFilterBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    private lateinit var filterAdapter: ResourceFilterAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the sheet was created without arguments, or if no ResourceFilter is stored
        // under this key.
        val currentResourceFilter = requireArguments().getSerializable("argument_selected_filter") as ResourceFilter
        val resourceFilterListener = ResourceFilterListener(this)
        filterAdapter = ResourceFilterAdapter(currentResourceFilter, resourceFilterListener)
        binding.filterList.adapter = filterAdapter

        viewModel.selectedFilter.observe(viewLifecycleOwner, ProgressObserver(this, 3))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
