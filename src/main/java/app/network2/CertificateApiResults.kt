package app.network2

import android.content.Context
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.KMPResponse
import com.calvodex.pam360.core.model.SSHKeyDetail

// Unwraps the KMP envelope: the details of a reply whose result status is true, otherwise null
// (a failed status or a call that did not complete).
private inline fun <T> unwrap(call: () -> KMPResponse<T>): T? =
    runCatching(call).getOrNull()?.takeIf { it.result.status }?.details

suspend fun CertificateApi.getCertList(): List<CertMeta> = unwrap { fetchCertificates() }.orEmpty()

suspend fun CertificateApi.getCsrList(context: Context): List<CSRListDetail> = unwrap { fetchCsrList() }.orEmpty()

suspend fun CertificateApi.getSshKeys(): List<SSHKeyDetail>? = unwrap { fetchSshKeys() }
