/*
 * Pairs an im.i0_2 raw response with a decoded body or an error body; the success factories refuse
 * raw responses whose e2 flag is false.
 */
package net.rentarex

import f0.m1_2

class Response<T>(
    @JvmField val rawResponse: im.i0_2?,
    @JvmField val body: T?,
    errorBody: im.k0_2?
) {
    @JvmField
    val errorBody: im.l0_2? = errorBody

    /**
     * Prints the raw response only, not the body.
     */
    override fun toString(): String {
        return rawResponse.toString()
    }

    companion object {
        @JvmStatic
        fun <T> success(t: T?, rawResponse: im.i0_2): Response<T> {
            if (!rawResponse.e2) {
                throw IllegalArgumentException("rawResponse must be successful response")
            } else {
                return Response(rawResponse, t, null)
            }
        }

        @JvmStatic
        fun success(body: zf.b0_2?): Response<zf.b0_2> {
            val emptyBody = im.l0_2.v
            val headersBuilder = m1_2()
            val protocol = im.d0_2.HTTP_1_1
            val requestBuilder = qk.l(5)
            requestBuilder.C("http://localhost/")
            val request = hk.a_2(requestBuilder)
            val headers = headersBuilder.d()
            return success(
                body,
                im.i0_2(
                    request, protocol, "OK", 200, null, headers, emptyBody,
                    null, null, null, null, 0L, 0L, null, im.o0_2.b
                )
            )
        }
    }
}
