// Stand-in for OkHttp's ResponseBody.BomAwareReader under its R8 name: a reader over the source in the charset its
// byte-order mark names, else the given one.
package im

import okhttp3.internal.readBomAsCharset
import okio.BufferedSource
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

class j0_2(private val source: BufferedSource, private val charset: Charset) : Reader() {
    private var delegate: Reader? = null

    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        val reader = delegate ?: InputStreamReader(source.inputStream(), source.readBomAsCharset(charset)).also { delegate = it }
        return reader.read(cbuf, off, len)
    }

    override fun close() {
        delegate?.close() ?: source.close()
    }
}
