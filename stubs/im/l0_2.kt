// Stand-in for OkHttp's ResponseBody under R8's member names (c the cached reader, v source, o content type);
// hands on to the real body it wraps.
package im

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import java.io.Reader

class l0_2(private val body: ResponseBody) {
    @JvmField var c: Reader? = null
    fun v(): BufferedSource = body.source()
    fun o(): MediaType? = body.contentType()
    fun close() = body.close()
}
