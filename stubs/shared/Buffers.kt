// Stand-in for Okio's Source.buffer() (the top-level okio.buffer extension, JVM class okio.Okio) in the static
// form the tree calls; it hands on to the real function.
package shared

import okio.BufferedSource
import okio.Source
import okio.buffer

object Buffers {
    @JvmStatic
    fun buffer(source: Source): BufferedSource = source.buffer()
}
