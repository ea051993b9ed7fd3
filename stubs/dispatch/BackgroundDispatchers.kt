// Stand-in for the dispatcher holder the merged code uses: background is kotlinx.coroutines' IO dispatcher.
package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object BackgroundDispatchers {
    @JvmField val background: CoroutineDispatcher = Dispatchers.IO
}
