// Stand-in for a compose-foundation internal (R8-merged): a queued gesture/relocation request.
package gestures

open class GestureEvent
