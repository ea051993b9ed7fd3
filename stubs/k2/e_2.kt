// Stand-in for Compose runtime's internal ReadonlySnapshot constructor (id, invalid set, read observer), as R8 named the class; builds the real one.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package k2

import androidx.compose.runtime.snapshots.ReadonlySnapshot
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet

fun e_2(id: Long, invalid: SnapshotIdSet, readObserver: ((Any) -> Unit)?): Snapshot = ReadonlySnapshot(id, invalid, readObserver)
