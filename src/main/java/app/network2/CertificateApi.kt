package app.network2

import com.calvodex.pam360.core.model.CSRCreationResponse
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertDetails
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.KMPResponse
import com.calvodex.pam360.core.model.SSHKeyDetail
import app.model.ApiResult
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

/**
 * All paths sit under /api/pki/restapi and replies are KMPResponse. INPUT_DATA is passed through
 * t_2 here, not c_2.
 */
interface CertificateApi {

    @f_2("/api/pki/restapi/getCertificateDetails")
    suspend fun fetchCertificateDetails(
        @t_2("INPUT_DATA") auditBody: String
    ): KMPResponse<List<CertDetails>>

    @f_2("/api/pki/restapi/getAllSSLCertificates")
    suspend fun fetchCertificates(): KMPResponse<List<CertMeta>>

    @f_2("/api/pki/restapi/getCSRList")
    suspend fun fetchCsrList(): KMPResponse<List<CSRListDetail>>

    @f_2("/api/pki/restapi/getAllSSHKeys")
    suspend fun fetchSshKeys(): KMPResponse<List<SSHKeyDetail>>

    @o_2("/api/pki/restapi/createCSR")
    suspend fun createCsr(
        @t_2("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<KMPResponse<List<CSRCreationResponse>>>

    /**
     * The payload type is a star projection, so callers get no typed result from this call.
     */
    @o_2("/api/pki/restapi/createCertificate")
    suspend fun createCertificate(
        @t_2("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<KMPResponse<*>>
}
