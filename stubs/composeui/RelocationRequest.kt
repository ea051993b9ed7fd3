// Stand-in for compose-foundation's internal bring-into-view request: the signal completed when it is done.
package composeui

import kotlinx.coroutines.CompletableDeferred

open class RelocationRequest {
    @JvmField var signal: CompletableDeferred<Unit>? = null
}
