// Stand-in for Coil's internal DiskLruCache (coil.disk, R8 names) as the tree's merged cleanup lambda reads it:
// Z1 initialized, a2 closed, W() trimToSize, b2 mostRecentTrimFailed, Z operationsSinceRewrite, Y() writeJournal,
// c2 mostRecentRebuildFailed, X1 the journal writer. The app's images go through the real Coil, which keeps its own
// cache; this stand-in holds no entries, so trimming frees nothing and a rewritten journal is the header alone.
package j9

import okio.BufferedSink

class d_2(@JvmField var X1: BufferedSink?) {
    @JvmField var Z1 = false
    @JvmField var a2 = false
    @JvmField var b2 = false
    @JvmField var c2 = false
    @JvmField var Z = 0

    fun W() {}

    fun Y() {
        X1?.run { writeUtf8("libcore.io.DiskLruCache\n1\n1\n2\n\n"); flush() }
        Z = 0
    }
}
