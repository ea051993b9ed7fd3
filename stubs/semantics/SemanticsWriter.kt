// Stand-in for Compose ui's internal semantics application (R8-merged): runs the properties block on the receiver.
package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object SemanticsWriter {
    @Suppress("UNCHECKED_CAST")
    fun write(receiver: SemanticsPropertyReceiver, properties: Any?) {
        (properties as SemanticsPropertyReceiver.() -> Unit).invoke(receiver)
    }
}
