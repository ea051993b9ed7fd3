// Stand-in for a library-internal owner of saved state (its library is not identified here): the writer that
// puts its state into a Bundle, or null when it has none (DispatchingTask kind 17).
package saving

import android.os.Bundle

interface SavedStateOwner {
    val stateWriter: StateWriter?

    fun interface StateWriter {
        fun writeTo(bundle: Bundle)
    }
}
