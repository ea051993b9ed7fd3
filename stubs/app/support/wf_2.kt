// Stand-in for OkHttp's internal charset helper (R8-merged): a media type's charset, UTF-8 when it names none.
package app.support

import java.nio.charset.Charset

object wf_2 {
    fun a(contentType: okhttp3.MediaType?): Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
}
