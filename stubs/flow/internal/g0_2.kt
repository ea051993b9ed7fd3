// Stand-in for kotlinx.coroutines' internal ReadonlyStateFlow (the tree's R8 name): the read-only view of a state
// flow, handing every call on to it.
package flow.internal

import kotlinx.coroutines.flow.StateFlow

@OptIn(kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi::class)
class g0_2<T>(flow: StateFlow<T>) : StateFlow<T> by flow
