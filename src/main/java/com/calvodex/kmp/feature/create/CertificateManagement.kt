/*
 * Names the two certificate outputs, a certificate or a CSR, each by a label.
 */
package com.calvodex.kmp.feature.create

import androidx.annotation.Keep

@Keep
enum class CertificateManagement(val certType: String)
{
    SSLCERTIFICATE("Certificate"),
    CSR("CSR");
}
