// Stand-in for Compose runtime's SnapshotKt globals as R8 named them: c = the snapshot lock, e = the next snapshot id (private in the library, reached through its own accessors).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package k2

import androidx.compose.runtime.snapshots.lock

object l {
    @JvmStatic
    val c: Any get() = lock

    private val kt = Class.forName("androidx.compose.runtime.snapshots.SnapshotKt")

    @JvmStatic
    var e: Long
        get() = kt.getMethod("access\$getNextSnapshotId\$p").invoke(null) as Long
        set(value) { kt.getMethod("access\$setNextSnapshotId\$p", java.lang.Long.TYPE).invoke(null, value) }
}
