// Stand-in for the vendor SDK's debug-view module (R8 name; its core can't be had): a the flow of debug events,
// which nothing emits here.
package bk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class m_2 {
    @JvmField val a: Flow<Any?> = MutableSharedFlow()
}
