package certificates

import app.model.ApiResult
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertDetails
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.SSHKeyDetail

/** The certificate calls as results (Success / Failure / NetworkError) that SuspendTask kinds 14 and the CSR refresh read (and app.security.SuspendTask kind 1 the SSH keys; kind 20 a certificate's details); ApiCertificateService makes them over CertificateApi. */
interface CertificateService {
    suspend fun fetchCertificates(): ApiResult<List<CertMeta>>
    suspend fun fetchCsrList(): ApiResult<List<CSRListDetail>>
    suspend fun fetchSshKeys(): ApiResult<List<SSHKeyDetail>>
    suspend fun fetchCertificateDetails(json: String): ApiResult<List<CertDetails>>
}
