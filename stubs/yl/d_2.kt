// kotlinx.coroutines' IO scheduler object (scheduling.DefaultIoScheduler, R8-renamed) under the name
// the decompiled calls use: v is its instance, handed on as Dispatchers.IO.
package yl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object d_2 {
    @JvmField
    val v: CoroutineDispatcher = Dispatchers.IO
}
