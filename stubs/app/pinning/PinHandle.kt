// Stand-in for Compose ui's PinnableContainer with the handle its pin() returns.
package app.pinning

import androidx.compose.ui.layout.PinnableContainer

class PinHandle(private val container: PinnableContainer) {
    private var handle: PinnableContainer.PinnedHandle? = null

    fun pin() {
        handle = container.pin()
    }

    fun release() {
        handle?.release()
        handle = null
    }
}
