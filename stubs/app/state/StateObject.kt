// Stand-in for compose-foundation's hover/focus/drag interactions as material-ripple's private state-layer code
// (R8-merged) sees them: Started/Stopped = hover enter/exit, Paused/Resumed = focus/unfocus, Loading/Loaded/Empty
// = drag start/stop/cancel; each end state names (item) the start it closes.
package app.state

import state.State

object StateObject {
    class Started : State
    data class Stopped(@JvmField val item: Started) : State
    class Paused : State
    data class Resumed(@JvmField val item: Paused) : State
    class Loading : State
    data class Loaded(@JvmField val item: Loading) : State
    data class Empty(@JvmField val item: Loading) : State
}
