package app.certificate.detail

/** One certificate's details as the detail screen shows them; the two dates are epoch milliseconds. */
data class CertificateDetail(
    val certType: String?,
    val validFrom: Long?,
    val validTo: Long?,
    val issuerDisplayName: String?,
    val publicKeyType: String?,
    val kmpLength: String?,
    val certStatus: String?,
    val signatureAlgorithm: String?,
    val createdByDisplayName: String?,
    val createdByResDisplayName: String?
)
