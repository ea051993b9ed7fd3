// Stand-in for an R8-merged kotlinx.coroutines internal lock/permit: releases it.
package app.sync

fun interface Releasable {
    fun release()
}
