package app.network.adapter

import android.content.Context
import app.server.ServerSupport
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.network.util.GsonProvider
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Wraps every Call in a PamCallAdapter. A body whose details are IgnoreDetails may come without
 * details, and one whose details are a list may come with none (an empty list).
 */
class ApiCallAdapterFactory(
    val context: Context,
    val networkUtil: ServerSupport,
    val gsonUtil: GsonProvider
) : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        val details = (responseType as? ParameterizedType)?.let { getRawType(getParameterUpperBound(0, it)) }
        val allowIgnoredDetails = details == IgnoreDetails::class.java
        val allowEmptyList = details != null && List::class.java.isAssignableFrom(details)
        return PamCallAdapter(context, responseType, networkUtil, allowEmptyList, allowIgnoredDetails, false, gsonUtil)
    }
}
