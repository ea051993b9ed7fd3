// Stand-in for Coil's internal ExifInterfaceInputStream: hands reads on to the stream and reports a large
// available() until the end is reached, so ExifInterface reads the whole header.
package decoding

import java.io.InputStream

class ExifStream(private val delegate: InputStream) : InputStream() {
    private var availableBytes = 1024 * 1024 * 1024

    override fun read(): Int = seen(delegate.read())
    override fun read(b: ByteArray): Int = seen(delegate.read(b))
    override fun read(b: ByteArray, off: Int, len: Int): Int = seen(delegate.read(b, off, len))
    override fun skip(n: Long): Long = delegate.skip(n)
    override fun available(): Int = availableBytes
    override fun close() = delegate.close()

    private fun seen(bytesRead: Int): Int {
        if (bytesRead == -1) availableBytes = 0
        return bytesRead
    }
}
