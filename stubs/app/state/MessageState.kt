// Stand-in for compose-foundation's PressInteraction as material-ripple's private code (R8-merged) sees it: a
// press, which draws a ripple instead of going on the state layer.
package app.state

import state.State

open class MessageState : State
