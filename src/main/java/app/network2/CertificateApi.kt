/*
 * Declares the certificate, CSR and SSH key calls. The three list calls and the detail call return
 * KMPResponse directly. The two creating POSTs wrap it in ApiResult, so callers handle failures
 * differently for the two groups.
 */
package app.network2

import com.calvodex.pam360.core.model.CSRCreationResponse
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertDetails
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.KMPResponse
import com.calvodex.pam360.core.model.SSHKeyDetail
import app.model.ApiResult
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * All paths sit under /api/pki/restapi and replies are KMPResponse. INPUT_DATA is passed through
 * Query here, not c_2.
 */
interface CertificateApi {

    /**
     * The INPUT_DATA string is sent in the URL query of a GET, so it is percent-encoded and no
     * request body is sent.
     */
    @GET("/api/pki/restapi/getCertificateDetails")
    suspend fun fetchCertificateDetails(
        @Query("INPUT_DATA") auditBody: String
    ): KMPResponse<List<CertDetails>>

    @GET("/api/pki/restapi/getAllSSLCertificates")
    suspend fun fetchCertificates(): KMPResponse<List<CertMeta>>

    @GET("/api/pki/restapi/getCSRList")
    suspend fun fetchCsrList(): KMPResponse<List<CSRListDetail>>

    @GET("/api/pki/restapi/getAllSSHKeys")
    suspend fun fetchSshKeys(): KMPResponse<List<SSHKeyDetail>>

    @POST("/api/pki/restapi/createCSR")
    suspend fun createCsr(
        @Query("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<KMPResponse<List<CSRCreationResponse>>>

    /**
     * The star projection means the reply's payload type is not fixed, so callers cannot read
     * typed items from it.
     */
    @POST("/api/pki/restapi/createCertificate")
    suspend fun createCertificate(
        @Query("INPUT_DATA") detailsStringifiedData: String
    ): ApiResult<KMPResponse<*>>
}
