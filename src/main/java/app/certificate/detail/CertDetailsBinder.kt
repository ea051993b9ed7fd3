/*
 * Binds one of two observed values to a certificate detail fragment's views. A network state
 * drives the progress bar and raises a warning on failure. A loaded CertDetails rebuilds the
 * detail container row by row. One class serves both as a callback taking Any, so the caller must
 * pair each kind with the matching value type, or the cast in that branch throws
 * ClassCastException.
 */
package app.certificate.detail

import androidx.core.view.isVisible
import com.calvodex.pam360.core.model.CertDetails
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pmp.R
import app.support.getErrorImageRes

// kind 0 observes the network state, any other kind observes the loaded certificate details
class CertDetailsBinder(
    private val fragment: CertificateDetailFragment,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val networkState = p1 as NetworkState
                // Any state other than LOADING hides the progress bar, including both failure
                // states handled below.
                fragment.binding.progressBar.isVisible = networkState == NetworkState.LOADING
                if (networkState == NetworkState.FAILED || networkState == NetworkState.NETWORK_ERROR) {
                    // Only these two states raise a warning: the image is looked up from the
                    // state's code, and the text is the state's own message.
                    fragment.updateWarning(networkState.code.getErrorImageRes(), networkState.message, true)
                }
            }
            else -> {
                val details = p1 as CertDetails
                // Each row pairs a label string resource with one field of the details, and all
                // rows are built before the container is touched.
                val ipAddressRow = fragment.createRow(R.string.certs_fragment_detail_ip_addr_label, details.ipaddress).root
                val portRow = fragment.createRow(R.string.certs_fragment_detail_port_label, details.endpoint.port).root
                val validFromRow = fragment.createRow(R.string.certs_fragment_detail_valid_from_label, details.endpoint.fromDate).root
                val validToRow = fragment.createRow(R.string.certs_fragment_detail_valid_to_label, details.endpoint.expiryDate).root
                val sanRow = fragment.createRow(R.string.certs_fragment_detail_san_label, details.endpoint.sans).root
                val issuerRow = fragment.createRow(R.string.certs_fragment_detail_issuer_label, details.issuer.org).root
                val issuerCnRow = fragment.createRow(R.string.certs_fragment_detail_issuer_cn_label, details.issuer.cName).root
                val signAlgoRow = fragment.createRow(R.string.certs_fragment_detail_sign_algo_label, details.endpoint.certSignAlg).root
                val fingerPrintRow = fragment.createRow(R.string.certs_fragment_detail_finger_print_label, details.endpoint.fingerPrint).root
                val serialNumberRow = fragment.createRow(R.string.certs_fragment_detail_serial_number_label, details.endpoint.serial).root
                val keyAlgoRow = fragment.createRow(R.string.certs_fragment_detail_key_algo_label, details.endpoint.keyalg).root
                // publicKeyLength is converted with toString before being passed, while every
                // other value is passed to createRow as it is.
                val keySizeRow = fragment.createRow(R.string.certs_fragment_detail_key_size_label, details.endpoint.publicKeyLength.toString()).root
                // After a successful load the warning is updated with a placeholder image, a null
                // message and false, the opposite flag from the failure branch above.
                fragment.updateWarning(R.drawable.no_data_image, null, false)
                val container = fragment.binding.detailContainer
                // Removing the old views first means a second delivery of details replaces the
                // rows rather than appending a duplicate set, and the add order below fixes the
                // on-screen order from IP address to key size.
                container.removeAllViews()
                container.addView(ipAddressRow)
                container.addView(portRow)
                container.addView(validFromRow)
                container.addView(validToRow)
                container.addView(sanRow)
                container.addView(issuerRow)
                container.addView(issuerCnRow)
                container.addView(signAlgoRow)
                container.addView(fingerPrintRow)
                container.addView(serialNumberRow)
                container.addView(keyAlgoRow)
                container.addView(keySizeRow)
            }
        }
    }
}
