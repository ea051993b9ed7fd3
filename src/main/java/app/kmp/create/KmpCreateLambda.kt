/*
 * Runs one create request as a suspend lambda. It posts LOADING, serializes the request body to a
 * JSON string with the view model's Gson, and calls createCertificate for kind 0 or createCsr for
 * any other kind. It then posts SUCCESS, FAILED or NETWORK_ERROR to createState, copying the
 * message and code from a failed result.
 */
package app.kmp.create

import app.model.Failure
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.model.KmpCreateRequestBody
import com.calvodex.pam360.core.model.NetworkState
import kotlinx.coroutines.CoroutineScope

internal class KmpCreateLambda(
    private val kind: Int,
    private val viewModel: KmpCreateViewModel,
    private val requestBody: KmpCreateRequestBody,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // postValue is used for every update, so the state can be posted from whichever thread the
        // service call resumes on.
        viewModel.createState.postValue(NetworkState.LOADING)

        val requestBodyMap = viewModel.gsonUtil.buildGson().toJson(requestBody)

        // kind 0 creates a certificate, any other kind creates a CSR
        when (val result = if (kind == 0) viewModel.kmpService.createCertificate(requestBodyMap) else viewModel.kmpService.createCsr(requestBodyMap)) {
            is Success -> {
                viewModel.createState.postValue(NetworkState.SUCCESS)
            }

            is Failure -> {
                viewModel.createState.postValue(NetworkState.FAILED.apply {
                    message = result.message
                    code = result.code
                })
            }

            is NetworkError -> {
                viewModel.createState.postValue(NetworkState.NETWORK_ERROR.apply {
                    message = result.message
                    code = result.code
                })
            }
        }
    }
}
