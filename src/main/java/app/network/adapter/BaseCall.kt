/*
 * Base for the ApiResult call wrappers. Subclasses supply enqueue and clone. State queries,
 * cancellation, request and timeout all read the wrapped call, so cancelling the wrapper cancels
 * the underlying request.
 */
package app.network.adapter

import android.content.Context
import app.model.ApiResult
import app.server.ServerSupport
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Response

/** A Retrofit call whose results are ApiResult values; everything but enqueue and clone goes to [proxy]. */
abstract class BaseCall(
    private val baseContext: Context,
    private val delegate: Call<Any?>,
    private val baseNetworkUtil: ServerSupport
) : Call<ApiResult<Any?>> {
    /**
     * Synchronous use is refused, so callers must go through enqueue.
     */
    override fun execute(): Response<ApiResult<Any?>> =
        throw UnsupportedOperationException("only enqueue is supported")

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
