// Stand-in for Compose foundation's internal ContentInViewNode.Request: the bounds to show and the waiting caller.
package app.viewport

import kotlin.coroutines.Continuation

interface BoundsRequest {
    val bounds: () -> Any?
    val continuation: Continuation<Unit>
}
