/*
 * Wraps a Retrofit call whose body is a PAM response, and carries the flags and helpers that
 * PamResponseCallback reads when the reply arrives. Enqueue sends every reply through that
 * callback, so callers receive an ApiResult.
 */
package app.network.adapter

import android.content.Context
import app.model.ApiResult
import app.server.ServerSupport
import com.calvodex.pam360.core.network.util.GsonProvider
import retrofit2.Call
import retrofit2.Callback

class PamCall(
    val context: Context,
    val proxy: Call<Any?>,
    val networkUtil: ServerSupport,
    val allowIgnoredDetails: Boolean,
    val allowEmptyList: Boolean,
    val mobileAccessAllowed: Boolean,
    val gsonUtil: GsonProvider
) : BaseCall(context, proxy, networkUtil) {
    /**
     * The copy clones the underlying call and passes on every flag unchanged.
     */
    override fun clone(): Call<ApiResult<Any?>> {
        return PamCall(
            context, proxy.clone(), networkUtil, allowIgnoredDetails,
            allowEmptyList, mobileAccessAllowed, gsonUtil
        )
    }

    override fun enqueue(callback: Callback<ApiResult<Any?>>) {
        proxy.enqueue(PamResponseCallback(this, callback))
    }
}
