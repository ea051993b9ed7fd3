// Stand-in for compose-foundation's internal bring-into-view node: the request job it is running, if any.
package composeui

import kotlinx.coroutines.Job

open class RelocationNode {
    @JvmField var request: Job? = null
}
