package app.network.adapter

import app.model.ApiResult
import app.model.NetworkError
import com.calvodex.pmp.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives the raw Retrofit result for [client]; a transport failure reaches [callback] as NetworkError,
 * code 1000 for a TLS failure (the login screen then offers to trust the server's certificate), else -1.
 */
abstract class BaseCallback(
    private val owner: PamCall,
    private val target: Callback<ApiResult<Any?>>
) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        val message = t.message ?: owner.context.getString(R.string.untraced_error_message)
        target.onResponse(owner, Response.success(NetworkError(if (t is javax.net.ssl.SSLException) 1000 else -1, message)))
    }
}
