/*
 * Lists two certificate kinds, each paired with its label string certType.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class CertificateManagement(val certType: String) {
    SSLCERTIFICATE("Certificate"),
    CSR("CSR")
}
