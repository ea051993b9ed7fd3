/*
 * Shows a resource's details in a bottom sheet whose view model is shared with the host activity
 * and built from that activity's intent extras. onCreateView inflates and stores the binding.
 * onViewCreated then hooks the detail and load-state observers to the view lifecycle. Those
 * observers receive this sheet, and setViewState switches the layout between loading, empty and
 * content states, so binding must be set before it is called.
 */
package com.calvodex.pam360.ui.accounts.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import callbacks.DetailObserver
import callbacks.DetailViewModelFactory
import callbacks.LoadStateObserver
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pmp.R
import common.ProductVersionProvider
import databinding.BottomSheetDialogResourceDetailBinding
import databinding.ResourceDetailItemBinding
import javax.inject.Inject
import app.actions.ResourceDetailViewModel

class ResourceDetailBottomSheet: Hilt_ResourceDetailBottomSheet() {

    @Inject
    lateinit var viewModelFactory: ResourceDetailViewModel.Factory
    @Inject
    lateinit var loginPreferences: LoginPreferences
    @Inject
    lateinit var preferenceHelper: ProductVersionProvider

    lateinit var binding: BottomSheetDialogResourceDetailBinding

    /**
     * Lazy, so requireActivity is only reached after the sheet is attached; scoping to the
     * activity returns the same instance to every caller in that activity and keeps it across
     * sheet recreation.
     */
    private val viewModel: ResourceDetailViewModel by lazy {
        ViewModelProvider(requireActivity(), DetailViewModelFactory(requireActivity().intent.extras, requireActivity(), this)).get(ResourceDetailViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetDialogResourceDetailBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // viewLifecycleOwner removes both observers when the view is destroyed, so no update
            // reaches a binding from a destroyed view.
            loadDetail.observe(viewLifecycleOwner, DetailObserver(this@ResourceDetailBottomSheet, 0))
            loadState.observe(viewLifecycleOwner, LoadStateObserver(this@ResourceDetailBottomSheet, 0))
        }
    }

    /**
     * Loading wins over empty: setViewState(showEmpty = true, showLoading = true) shows only the
     * progress bar. With no arguments the content state is shown; the image and message defaults
     * apply only to the empty state.
     */
    fun setViewState(showEmpty: Boolean = false, showLoading: Boolean = false, imageRes: Int = R.drawable.no_data_image, message: String = getString(R.string.no_data_available)) {
        when {
            showLoading -> {
                // The detail container is left as it was, so any content already shown stays
                // visible under the spinner.
                binding.emptyView.root.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.VISIBLE
            }

            showEmpty -> {
                binding.progressBar.visibility = View.GONE
                binding.detailContainer.visibility = View.GONE

                binding.emptyView.run {
                    root.visibility = View.VISIBLE
                    image.setImageResource(imageRes)
                    messageText.text = message
                }
            }

            else -> {
                binding.emptyView.root.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                binding.detailContainer.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Inflated with no parent, so the caller must add the returned root to a view itself.
     */
    fun getEmptyViewBinding() = ResourceDetailItemBinding.inflate(layoutInflater)
}
