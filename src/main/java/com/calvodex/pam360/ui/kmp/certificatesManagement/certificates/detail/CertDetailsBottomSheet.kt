/*
 * Bottom sheet that shows one certificate's details. onCreate reads the certificate id and name
 * from the arguments, and the name must be present. onCreateView binds the name. onViewCreated
 * then sets the avatar and observes the view model's network state and certificate data through
 * observer objects that are given this fragment. createInfoRow and showEmptyState are public
 * helpers that build label/value rows and toggle the empty view.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.certificates.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import certdetails.CertDetailsViewModel
import certdetails.CertDetailsViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentCertDetailsBinding
import databinding.ItemInfoRowBinding
import javax.inject.Inject
import observers.CertsObserver
import observers.NetworkStateObserver
import utils.AppUtils

@AndroidEntryPoint
class CertDetailsBottomSheet : Hilt_CertDetailsBottomSheet() {

    private var certId: Long? = null
    private lateinit var certName: String

    companion object {
        const val defaultValue = 0
    }

    @Inject
    lateinit var viewModelFactory: CertDetailsViewModel.Factory

    /**
     * The view model is created lazily on first access, in onViewCreated after the arguments have
     * been read, through a factory that receives this fragment and its arguments.
     */
    private val viewModel: CertDetailsViewModel by lazy {
        ViewModelProvider(
            this,
            CertDetailsViewModelFactory(
                this,
                arguments,
                this
            )
        ).get(CertDetailsViewModel::class.java)
    }

    private lateinit var binding: FragmentCertDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().apply {
            // getLong returns 0 when the key is absent, so certId is never null after onCreate,
            // which the !! in onViewCreated relies on.
            certId = getLong("arg_cert_id")
            certName = getString("arg_cert_name")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCertDetailsBinding.inflate(inflater, container, false)
        binding.certName = certName

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppUtils.setCertAvatar(
            view = binding.avatar,
            certId = certId!!,
            name = certName
        )

        viewModel.networkState.observe(viewLifecycleOwner, NetworkStateObserver(this, 1))
        viewModel.certsLiveData.observe(viewLifecycleOwner, CertsObserver(this, 2))
    }

    fun createInfoRow(@StringRes labelRes: Int, value: String?): ItemInfoRowBinding {
        // This local binding shadows the fragment's binding field. The row is inflated without a
        // parent, so the caller must attach its root.
        val binding = ItemInfoRowBinding.inflate(layoutInflater)
        binding.label.text = getString(labelRes)
        // Null or empty values show "-". For example, "" shows "-" and "abc" shows "abc".
        binding.value.text = value?.takeIf { it.isNotEmpty() } ?: "-"
        return binding
    }

    fun showEmptyState(show: Boolean, @DrawableRes iconRes: Int, message: String?) {
        binding.emptyView.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.emptyView.emptyIcon.setImageResource(iconRes)
        // A null message leaves the previous text in place, and the icon is set even when the view
        // is being hidden.
        message?.let { binding.emptyView.emptyMessage.text = it }
    }

}
