/*
 * Bottom sheet that shows one CSR's details. The CSR arrives as JSON in the arg_csr_list_detail
 * argument, and onCreate parses it with the injected Gson into csrDetail. onCreateView then binds
 * the domain name into the layout, and onViewCreated loads the avatar and fills a container with
 * label and value rows. Injection through the Hilt-generated base class must finish before
 * onCreate parses the argument.
 */
package com.calvodex.pam360.ui.kmp.certificatesManagement.csr.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.calvodex.pam360.data.model.CSRListDetail
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pmp.R
import databinding.BottomSheetCsrDetailBinding
import databinding.DetailItemBinding
import javax.inject.Inject
import util.loadAvatar

class CsrDetailsBottomSheet : Hilt_CsrDetailsBottomSheet() {

    private lateinit var binding: BottomSheetCsrDetailBinding
    private lateinit var csrDetail: CSRListDetail

    private val emptyValuePlaceholder = "-"

    /**
     * Inflates a new row each time it is called, not attached to any parent. A null or empty value
     * shows "-", so a missing notifyEmail appears as "-".
     */
    fun createDetailItem(
        @StringRes labelRes: Int,
        value: String?
    ): DetailItemBinding {
        return DetailItemBinding.inflate(layoutInflater).apply {
            label.text = getString(labelRes)
            this.value.text = if (value.isNullOrEmpty()) emptyValuePlaceholder else value
        }
    }

    @Inject
    lateinit var gsonUtil: GsonUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the argument is missing. Every later callback reads csrDetail, so this
        // parse must happen before the view is created.
        csrDetail = gsonUtil.getGson().fromJson(
            requireArguments().getString("arg_csr_list_detail")!!,
            CSRListDetail::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetCsrDetailBinding.inflate(inflater, container, false).apply {
            domainName = csrDetail.domainName
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty state is hidden because the sheet always has a parsed CSR to show.
        binding.emptyView.root.isVisible = false
        binding.avatar.loadAvatar(csrDetail.csrId, csrDetail.domainName)
        val domainNameItem =
            createDetailItem(R.string.csr_fragment_detail_domain_name_label, csrDetail.domainName)
        val createdByItem =
            createDetailItem(R.string.csr_fragment_detail_created_by_label, csrDetail.createdBy)
        val createdTimeItem =
            createDetailItem(R.string.csr_fragment_detail_created_time_label, csrDetail.createdDate)
        // keyStrength is turned into text before the empty check, so this row shows the
        // placeholder only if that text is empty.
        val keySizeItem = createDetailItem(
            R.string.csr_fragment_detail_key_size_label, csrDetail.keyStrength.toString()
        )
        val keyAlgorithmItem =
            createDetailItem(
                R.string.csr_fragment_detail_key_algorithm_label,
                csrDetail.keyAlgorithm
            )
        val keyStoreTypeItem =
            createDetailItem(
                R.string.csr_fragment_detail_keystore_type_label,
                csrDetail.keyStoreType
            )
        val notifyEmailItem =
            createDetailItem(
                R.string.csr_fragment_detail_expiry_notification_email_label,
                csrDetail.notifyEmail
            )
        binding.detailItemsContainer.apply {
            // Clears the container first so rows are never appended twice, then adds them in this
            // fixed order.
            removeAllViews()
            addView(domainNameItem.root)
            addView(createdByItem.root)
            addView(createdTimeItem.root)
            addView(keySizeItem.root)
            addView(keyAlgorithmItem.root)
            addView(keyStoreTypeItem.root)
            addView(notifyEmailItem.root)
        }
    }
}
