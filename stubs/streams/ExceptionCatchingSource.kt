// Stand-in for Coil's private BitmapFactoryDecoder.ExceptionCatchingSource: a forwarding Okio source that
// records the first read failure (BitmapFactory swallows stream errors), then rethrows it.
package streams

import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ExceptionCatchingSource(delegate: Source) : ForwardingSource(delegate) {
    var exception: Exception? = null

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: Exception) {
            exception = e
            throw e
        }
    }
}
