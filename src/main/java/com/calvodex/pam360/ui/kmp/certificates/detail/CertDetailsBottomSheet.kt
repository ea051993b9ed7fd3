/*
 * Shows a bottom sheet for one certificate. Its name and avatar come from the fragment arguments,
 * while a CertDetailsViewModel drives the loading, error and empty states. Arguments are read in
 * onCreate and the binding is inflated in onCreateView. onViewCreated depends on both of those
 * steps when it attaches its observers. The view model is built lazily, so it is first created
 * when onViewCreated observes it.
 */
package com.calvodex.pam360.ui.kmp.certificates.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import javax.inject.Inject
import certdetails.CertDetailsSavedStateFactory
import certdetails.CertDetailsViewModel
import databinding.BottomSheetDialogKmpDetailBinding
import databinding.InfoPreferenceLayoutBinding
import extensions.setAvatar

class CertDetailsBottomSheet : Hilt_CertDetailsBottomSheet() {

    companion object {
        const val ARG_CERT_ID = "arg_cert_id"
        const val ARG_CERT_NAME = "arg_cert_name"
    }

    private val viewModel: CertDetailsViewModel by lazy {
        val viewModelFactory = CertDetailsSavedStateFactory(this, arguments, this)
        ViewModelProvider(this, viewModelFactory)[CertDetailsViewModel::class.java]
    }

    private var certId: Long? = null
    private lateinit var certName: String
    private lateinit var binding: BottomSheetDialogKmpDetailBinding

    @Inject
    lateinit var viewModelFactory: CertDetailsViewModel.CertDetailsViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = requireArguments()
        // getLong yields 0 when the key is absent, so certId is never null after this line. The
        // getString call below throws if the name is missing.
        certId = arguments.getLong(ARG_CERT_ID)
        certName = arguments.getString(ARG_CERT_NAME)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetDialogKmpDetailBinding.inflate(inflater, container, false)
        binding.title = certName
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.avatar.setAvatar(certId!!, certName)

        // The progress bar shows only while the state is LOADING. A failure hides the details and
        // shows the error image with the state's message.
        viewModel.networkState.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it == NetworkState.LOADING

            if (it == NetworkState.FAILED || it == NetworkState.NETWORK_ERROR) {
                binding.rootNestedScrollView.isVisible = false
                showEmptyState(true, R.drawable.error_state, it.message)
            }
        }

        viewModel.certificateDetailsLiveData.observe(viewLifecycleOwner) {
            // The details are judged only after the request has succeeded, so an update that
            // arrives during loading or after an error changes nothing.
            if (viewModel.networkState.value == NetworkState.SUCCESS) {
                if (viewModel.certificateDetails.isEmpty) {
                    showEmptyState(true, R.drawable.empty_state_illustration, null)
                } else {
                    binding.rootNestedScrollView.isVisible = true
                    showEmptyState(false, 0, null)
                }
            }
        }
    }

    /**
     * A null text leaves the message view's earlier text in place, so the empty-details case does
     * not overwrite it.
     */
    fun showEmptyState(show: Boolean, imageResId: Int, text: String?) {
        binding.emptyView.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.vector.setImageResource(imageResId)
        text?.run {
            binding.emptyView.message.text = text
        }
    }

    /**
     * The row is inflated without a parent, so the caller must add its root to a layout. A null or
     * empty value is shown as a dash.
     */
    fun buildInfoRow(keyRes: Int, value: String?): InfoPreferenceLayoutBinding {
        val binding = InfoPreferenceLayoutBinding.inflate(layoutInflater)
        binding.title.text = getString(keyRes)
        binding.description.text = if (value.isNullOrEmpty()) "-" else value
        return binding
    }
}
