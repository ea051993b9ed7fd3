// Stand-in name for Okio's Okio facade (the tree's R8 name): a(sink) = sink.buffer().
package eb

import okio.BufferedSink
import okio.Sink
import okio.buffer

object t1_2 {
    @JvmStatic fun a(sink: Sink): BufferedSink = sink.buffer()
}
