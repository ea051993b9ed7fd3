// Stand-in for the vendor SDK's reset module (R8 name; its core can't be had): b the context its reset runs in.
package bk

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class q_2 {
    @JvmField val b: CoroutineContext = Dispatchers.IO
}
