package app.network2

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import okhttp3.ResponseBody

interface CertificateDownloadApi {

    /**
     * Unlike the other calls, this returns a bare Response wrapper rather than a PAMResponse or
     * KMPResponse.
     */
    @POST("/api/json/request?OPERATION_NAME=DOWNLOAD_CERTIFICATE")
    @FormUrlEncoded
    suspend fun downloadCertificate(
        @Field("INPUT_DATA") fileStringifiedRequestBody: String
    ): Response<ResponseBody>
}
