// Stand-in for CameraX's DeferrableSurface internals (private in camera-core) as its termination check reads
// them: the termination future, the lock, closed flag and use count, the live counts and logCounts.
package pipeline

import android.util.Log
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicInteger

open class DeferrableSurface(val terminationFuture: ListenableFuture<*>) {
    val lock = Any()
    var closed = false
    var useCount = 0

    fun logCounts(message: String, totalCount: Int, usedCount: Int) {
        Log.d("DeferrableSurface", "$message[total_surfaces=$totalCount, used_surfaces=$usedCount](${this})")
    }

    companion object {
        @JvmField val totalCount = AtomicInteger(0)
        @JvmField val usedCount = AtomicInteger(0)
    }
}
