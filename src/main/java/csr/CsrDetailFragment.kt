/*
 * Shows one CSR record in a bottom sheet as a titled list of label and value rows. The record
 * arrives as JSON under the argument key arg_csr_list_detail: onAttach fills the Gson provider,
 * onCreate decodes the record with it, onCreateView inflates the binding and sets the domain name
 * as its text, and onViewCreated adds the rows. Each step reads a lateinit field set by the one
 * before, so running them out of this lifecycle order throws UninitializedPropertyAccessException.
 */
package csr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bindings.DetailBindingBase
import app.databinding.LayoutDetailItemBinding
import androidx.databinding.DataBindingUtil
import app.csr.CertificateImages
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pmp.R
import javax.inject.Inject
import com.google.gson.reflect.TypeToken
import app.ui2.BaseBottomSheetFragment

class CsrDetailFragment : BaseBottomSheetFragment() {

    lateinit var binding: DetailBindingBase
    lateinit var csrDetail: CSRListDetail

    @Inject
    lateinit var gsonUtil: GsonProvider

    /**
     * Shown in place of any null or empty value.
     */
    val emptyPlaceholder = "-"

    // Field injection of the Hilt fragment base this sheet stands on.
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the returned object is not a
        // FragmentComponentImpl.
        val component = c() as app.di.FragmentComponentImpl
        gsonUtil = component.appComponent.gsonUtil.get()
        settingsPreference = component.appComponent.settingsPreferences.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val gson = gsonUtil.buildGson()
        // The !! throws NullPointerException when the argument is absent, so the sheet must be
        // created with it set.
        val csrListDetailJson = args.getString("arg_csr_list_detail")!!
        // Gson throws JsonSyntaxException on malformed JSON, which fails creation of the fragment.
        csrDetail = gson.fromJson(csrListDetailJson, TypeToken.get(CSRListDetail::class.java))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated depends on this binding for the empty view, the avatar and the row
        // container.
        binding = DataBindingUtil.inflate<DetailBindingBase>(inflater, R.layout.bottom_sheet_dialog_kmp_detail, container, false, null) as DetailBindingBase
        binding.setText(csrDetail.domainName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state view stays hidden because a decoded record is always present by this
        // point.
        binding.emptyView.root.visibility = View.GONE

        CertificateImages.loadCertImage(binding.avatarView, csrDetail.csrId, csrDetail.domainName)

        val domainNameRow = createDetailRow(R.string.csr_fragment_detail_domain_name_label,csrDetail.domainName).root
        val createdByRow = createDetailRow(R.string.csr_fragment_detail_created_by_label, csrDetail.createdBy).root
        val createdTimeRow = createDetailRow(R.string.csr_fragment_detail_created_time_label,csrDetail.createdDate).root
        // keyStrength is the only field turned to text here; the others pass through as they are.
        val keySizeRow = createDetailRow(R.string.csr_fragment_detail_key_size_label,csrDetail.keyStrength.toString()).root
        val keyAlgorithmRow = createDetailRow(R.string.csr_fragment_detail_key_algorithm_label, csrDetail.keyAlgorithm).root
        val keyStoreTypeRow = createDetailRow(R.string.csr_fragment_detail_keystore_type_label, csrDetail.keyStoreType).root
        val notifyEmailRow = createDetailRow(R.string.csr_fragment_detail_expiry_notification_email_label, csrDetail.notifyEmail).root

        // Old rows are cleared first so a recreated view does not list them twice; rows then
        // appear in this fixed order.
        binding.detailContainer.removeAllViews()
        binding.detailContainer.addView(domainNameRow)
        binding.detailContainer.addView(createdByRow)
        binding.detailContainer.addView(createdTimeRow)
        binding.detailContainer.addView(keySizeRow)
        binding.detailContainer.addView(keyAlgorithmRow)
        binding.detailContainer.addView(keyStoreTypeRow)
        binding.detailContainer.addView(notifyEmailRow)
    }

    /**
     * Inflates one unattached row from the fragment's inflater; a null or empty value such as ""
     * shows "-".
     */
    fun createDetailRow(labelRes: Int, value: String?): LayoutDetailItemBinding {
        val detailItemBinding = LayoutDetailItemBinding.inflate(layoutInflater)
        detailItemBinding.fieldLabel.text = getString(labelRes)
        detailItemBinding.fieldValue.text =
            value?.takeIf { it.isNotEmpty() } ?: emptyPlaceholder
        return detailItemBinding
    }

}
