// Stand-in for Compose ui's internal GlobalSnapshotManager: the flag that one apply signal is pending.
package platform

import java.util.concurrent.atomic.AtomicBoolean

object SnapshotNotifier {
    val pending = AtomicBoolean(false)
}
