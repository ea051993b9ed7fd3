package app.network.adapter

import android.content.Context
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.server.ServerSupport
import com.calvodex.pam360.core.model.KMPResponse
import com.calvodex.pam360.core.model.PAMResponse
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.google.gson.reflect.TypeToken
import com.calvodex.pam360.core.network.util.GsonProvider
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Serves the calls declared to return ApiResult<T>: the body is read as PAMResponse<T> and handed
 * back as Success or Failure by PamCall. Details of type IgnoreDetails may be missing, and a
 * list of details may be missing (an empty list). Other return types go to Retrofit's defaults.
 */
class ApiCallAdapterFactory(
    val context: Context,
    val networkUtil: ServerSupport,
    val gsonUtil: GsonProvider
) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        val detailsType = getParameterUpperBound(0, resultType)
        // Key-management creates (createCertificate, createCSR): the body is the KMP envelope itself.
        if (getRawType(detailsType) == KMPResponse::class.java) return object : CallAdapter<Any?, Any> {
            override fun responseType(): Type = detailsType
            override fun adapt(call: Call<Any?>): Any = KmpCall(context, call, networkUtil)
        }
        val responseType = TypeToken.getParameterized(PAMResponse::class.java, detailsType).type
        val details = getRawType(detailsType)
        val allowIgnoredDetails = details == IgnoreDetails::class.java
        val allowEmptyList = List::class.java.isAssignableFrom(details)
        return PamCallAdapter(context, responseType, networkUtil, allowEmptyList, allowIgnoredDetails, false, gsonUtil)
    }
}

/** A KMP call: an envelope whose result status is true is Success(envelope), else Failure with its message; a transport failure is a NetworkError. */
class KmpCall(val context: Context, val proxy: Call<Any?>, val networkUtil: ServerSupport) : BaseCall(context, proxy, networkUtil) {
    override fun clone(): Call<ApiResult<Any?>> = KmpCall(context, proxy.clone(), networkUtil)

    override fun enqueue(callback: retrofit2.Callback<ApiResult<Any?>>) = proxy.enqueue(object : retrofit2.Callback<Any?> {
        override fun onResponse(call: Call<Any?>, response: retrofit2.Response<Any?>) {
            val body = response.body() as KMPResponse<*>?
            val result: ApiResult<Any?> = if (body?.result?.status == true) Success(body, body.result.message)
                else Failure(-1, body?.result?.message ?: context.getString(com.calvodex.pmp.R.string.untraced_error_message))
            callback.onResponse(this@KmpCall, retrofit2.Response.success(result))
        }

        override fun onFailure(call: Call<Any?>, t: Throwable) =
            callback.onResponse(this@KmpCall, retrofit2.Response.success(NetworkError(-1, t.message ?: context.getString(com.calvodex.pmp.R.string.untraced_error_message))))
    })
}
