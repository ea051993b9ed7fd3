// Stand-in for Okio's BufferedSource.inputStream() as the decode block makes it (the second argument is the
// merged class's kind and picks nothing else); reads hand on to the real Okio input stream.
package files

import java.io.InputStream
import okio.BufferedSource

class ReaderInputStream(source: BufferedSource, @Suppress("UNUSED_PARAMETER") kind: Int) : InputStream() {
    private val stream = source.inputStream()

    override fun read(): Int = stream.read()
    override fun read(b: ByteArray, off: Int, len: Int): Int = stream.read(b, off, len)
    override fun available(): Int = stream.available()
    override fun close() = stream.close()
}
