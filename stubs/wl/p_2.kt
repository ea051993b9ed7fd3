// Stand-in for kotlinx.coroutines' internal MainDispatcherLoader under R8's name: a = its dispatcher,
// the one Dispatchers.Main hands out.
package wl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object p_2 {
    @JvmField val a: MainCoroutineDispatcher = Dispatchers.Main
}
