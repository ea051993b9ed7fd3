package app.network2

import retrofit2.Response as t0_2
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2
import okhttp3.ResponseBody as l0_2

interface CertificateDownloadApi {

    /**
     * Unlike the other calls, this returns a bare t0_2 wrapper rather than a PAMResponse or
     * KMPResponse.
     */
    @o_2("/api/json/request?OPERATION_NAME=DOWNLOAD_CERTIFICATE")
    @e_2
    suspend fun downloadCertificate(
        @c_2("INPUT_DATA") fileStringifiedRequestBody: String
    ): t0_2<l0_2>
}
