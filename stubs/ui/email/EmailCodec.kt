// Stand-in for datatransport's TransportImpl (package-private in transport-runtime, so it can't be built from here):
// what TransportFactoryImpl.getTransport returns, holding the transport's context, payload encoding, transformer and
// runtime (TransportRuntime, the one TransportInternal there is). R8 dropped the transport's name from this merged copy, so it only holds these four; the tree calls no member.
package ui.email

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportRuntime

class EmailCodec(
    val transportContext: TransportContext,
    val encoding: Encoding,
    val transformer: Transformer<*, ByteArray>,
    val transportRuntime: TransportRuntime
)
