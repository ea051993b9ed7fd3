// Stand-in name for kotlinx.coroutines' Dispatchers (the tree's R8 name): b = IO, where licences are read.
package gb

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object s1_2 {
    @JvmField val b: CoroutineContext = Dispatchers.IO
}
