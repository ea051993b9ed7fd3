// Stand-in for OkHttp's HttpUrl.Builder under its R8 name: e() parses the input (against the base when one is
// given), b() builds the url; HttpUrl.a is its scheme.
package im

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class u_2 {
    private var url: HttpUrl? = null

    /** Throws IllegalArgumentException when [input] is not a url. */
    fun e(base: HttpUrl?, input: String): u_2 {
        url = if (base == null) input.toHttpUrl() else base.resolve(input) ?: throw IllegalArgumentException(input)
        return this
    }

    fun b(): HttpUrl = url ?: throw IllegalStateException("scheme == null")
}

val HttpUrl.a: String get() = scheme
