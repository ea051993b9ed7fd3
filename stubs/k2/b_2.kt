// Stand-in for Compose runtime's MutableSnapshot constructor (id, invalid set, read and write observers; internal in the library), as R8 named the class; builds the real one.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package k2

import androidx.compose.runtime.snapshots.MutableSnapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet

fun b_2(id: Long, invalid: SnapshotIdSet, readObserver: ((Any) -> Unit)?, writeObserver: ((Any) -> Unit)?): MutableSnapshot =
    MutableSnapshot(id, invalid, readObserver, writeObserver)
