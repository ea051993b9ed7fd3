/*
 * Applies one method argument to a request being built. Kind 0 copies every name-value pair of an
 * im.t_2 into the headers builder, and any other kind sets relativeUrl from the value's
 * toString().
 */
package net.rentarex

import app.support.cg_2
import java.lang.reflect.Method

class RequestPartHandler(
    @JvmField val method: Method, @JvmField val parameterIndex: Int, @JvmField val kind: Int
) : PartHandler() {

    override fun applyParameter(request: FooterAdapter, value: Any?) {
        when (kind) {
            0 -> {
                val headers = value as im.t_2?
                if (headers == null) {
                    // Both kinds reject null through parameterError, which names the method and
                    // the parameter index.
                    throw PartHandler.parameterError(
                        method,
                        parameterIndex,
                        "Headers parameter must not be null."
                    )
                }
                val builder = request.headersBuilder
                for (index in 0 until headers.size()) {
                    cg_2.a(builder, headers.e(index), headers.i(index))
                }
            }

            else -> {
                if (value == null) {
                    throw PartHandler.parameterError(method, parameterIndex, "@Url parameter is null.")
                }
                request.relativeUrl = value.toString()
            }
        }
    }
}
