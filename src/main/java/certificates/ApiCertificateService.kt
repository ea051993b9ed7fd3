package certificates

import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.CertificateApi
import com.calvodex.pam360.core.model.KMPResponse
import java.io.IOException
import retrofit2.HttpException

/**
 * The certificate calls of [api] as results: a reply whose result status is true is a Success with its details,
 * message and row count, a false status a Failure(-1) with the reply's message, an HTTP error a Failure with its
 * code and a call that fails in transport a NetworkError(-1).
 */
class ApiCertificateService(private val api: CertificateApi) : CertificateService {

    private suspend fun <T> call(request: suspend () -> KMPResponse<T>): ApiResult<T> {
        val response = try {
            request()
        } catch (e: HttpException) {
            return Failure(e.code(), e.message())
        } catch (e: IOException) {
            return NetworkError(-1, e.message.orEmpty())
        }
        return if (response.result.status) {
            Success(response.details, response.result.message, response.totalRows)
        } else {
            Failure(-1, response.result.message)
        }
    }

    override suspend fun fetchCertificates() = call { api.fetchCertificates() }

    override suspend fun fetchCsrList() = call { api.fetchCsrList() }

    override suspend fun fetchSshKeys() = call { api.fetchSshKeys() }

    override suspend fun fetchCertificateDetails(json: String) = call { api.fetchCertificateDetails(json) }
}
