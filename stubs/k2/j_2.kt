// Stand-in name for Compose runtime's internal SnapshotIdSet (androidx.compose.runtime.snapshots), as R8 named it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package k2

typealias j_2 = androidx.compose.runtime.snapshots.SnapshotIdSet
