package app.network2

import net.rentarex.t0_2
import nonascii.c_2
import nonascii.e_2
import nonascii.o_2
import im.l0_2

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
