package certificates

import app.model.ApiResult
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertMeta

/** The certificate calls as results (Success / Failure / NetworkError) that SuspendTask kinds 14 and the CSR refresh read. */
interface CertificateService {
    suspend fun fetchCertificates(): ApiResult<List<CertMeta>>
    suspend fun fetchCsrList(): ApiResult<List<CSRListDetail>>
}
