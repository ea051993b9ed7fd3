/*
 * Shows one certificate's details. onCreate reads the id and name from the arguments, and
 * onCreateView needs the name to already be set. onViewCreated loads the image and observes the
 * view model. Each detail emission adds label/value rows built by createRow to detailContainer and
 * never removes earlier rows. updateWarning shows or hides the banner for both the CA-warning flag
 * and load errors.
 */
package app.certificate.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.bindings.DetailBindingBase
import app.databinding.LayoutDetailItemBinding
import certificates.ui.CertImageLoader
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class CertificateDetailFragment: HiltFragment() {

    lateinit var binding: DetailBindingBase
    var certId: Long? = null
    lateinit var certName: String

    private val viewModel: CertificateDetailViewModel by viewModels()

    @Inject
    lateinit var certificateDetail: DialogCertificateDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            // getLong returns 0 when the key is absent, so certId is never null after this line.
            certId   = it.getLong("arg_cert_id")
            // Throws if the name argument is missing, because certName is lateinit and every later
            // step reads it.
            certName = it.getString("arg_cert_name")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DetailBindingBase.inflate(inflater, container, false)
        binding.setText(certName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This relies on onCreate having set certId first.
        CertImageLoader.loadCertImage(binding.avatarView, certId!!, certName)

        viewModel.detailState.observe(viewLifecycleOwner) { (certDetail, showWarning) ->
            if (showWarning){
                // The flag is the second element of detailState's pair. The message text is
                // replaced only on this branch.
                updateWarning(R.drawable.ic_cmp_error_bg, getString(R.string.cmp_ca_not_verified_to_load_crt_tof_dtls), true)
            } else {
                // A null message leaves the earlier text in place while the banner is hidden.
                updateWarning(R.drawable.ic_cmp_error_bg, null, false)
            }
            if (certDetail != null) {
                binding.detailContainer.apply {
                    addView(createRow(R.string.cmp_detail_cer_typ_tit, certDetail.certType).root)
                    // The 12-hour pattern comes from hh with a. For example, epoch 0 in a UTC zone
                    // with an English locale formats as 1970.01.01 12:00:00 AM.
                    val validFrom = certDetail.validFrom?.let { epochMillis ->
                        SimpleDateFormat(
                            "yyyy.MM.dd hh:mm:ss a",
                            Locale.getDefault()
                        ).format(Date(epochMillis))
                    } ?: ""

                    val validTo = certDetail.validTo?.let { epochMillis ->
                        SimpleDateFormat(
                            "yyyy.MM.dd hh:mm:ss a",
                            Locale.getDefault()
                        ).format(Date(epochMillis))
                    } ?: ""

                    // A missing date becomes an empty string. With both dates missing, the value
                    // is " to ", which is not empty, so createRow shows it instead of "-".
                    addView(createRow(R.string.cmp_certi_duration_tit, "$validFrom to $validTo").root)
                    addView(createRow(R.string.cmp_issuer_nam_tit, certDetail.issuerDisplayName).root)
                    addView(createRow(R.string.cmp_detail_keyTyp_tit, certDetail.publicKeyType).root)
                    addView(createRow(R.string.cmp_detail_keyLen_tit, certDetail.kmpLength).root)
                    addView(createRow(R.string.cmp_detail_status_tit, certDetail.certStatus).root)
                    addView(createRow(R.string.cmp_detail_sign_alg_tit, certDetail.signatureAlgorithm).root)
                    addView(createRow(R.string.cmp_detail_createdBy_tit, certDetail.createdByDisplayName).root)
                    addView(createRow(R.string.cmp_detail_createdByresName_tit, certDetail.createdByResDisplayName).root)
                    // This row shows issuerDisplayName, the same value as the issuer row.
                    addView(createRow(R.string.cmp_detail_authorised_by_tit, certDetail.issuerDisplayName).root)
                }
            }
        }

        // The posted message is ignored. A fixed string is shown instead.
        viewModel.errorState.observe(viewLifecycleOwner) { _ ->
            updateWarning(R.drawable.ic_cmp_error_bg, getString(R.string.can_not_load_certificate_details), true)
        }
    }

    /**
     * The row is inflated without a parent, and the caller adds it. A null or empty value shows as
     * "-", but whitespace is kept as it is.
     */
    fun createRow(label: Int, value: String?): LayoutDetailItemBinding {
        return LayoutDetailItemBinding.inflate(layoutInflater).apply {
            fieldLabel.text = getString(label)
            fieldValue.text = value.orEmpty().takeIf { it.isNotEmpty() } ?: "-"
        }
    }

    /** Shows or hides the warning banner; the message is only replaced when one is given. */
    fun updateWarning(iconRes: Int, message: String?, isVisible: Boolean) {
        binding.emptyView.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The icon is set even when the banner is being hidden.
        binding.emptyView.avatar.setImageResource(iconRes)
        if (message != null) {
            binding.emptyView.message.text = message
        }
    }
}
