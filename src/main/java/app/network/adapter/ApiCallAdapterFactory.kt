package app.network.adapter

import android.content.Context
import app.model.ApiResult
import app.server.ServerSupport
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
        val responseType = TypeToken.getParameterized(PAMResponse::class.java, detailsType).type
        val details = getRawType(detailsType)
        val allowIgnoredDetails = details == IgnoreDetails::class.java
        val allowEmptyList = List::class.java.isAssignableFrom(details)
        return PamCallAdapter(context, responseType, networkUtil, allowEmptyList, allowIgnoredDetails, false, gsonUtil)
    }
}
