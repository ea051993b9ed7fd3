// Stand-in for Guava's AbstractFuture (R8-merged into this name): cancel and the static completion step e.
package app.offline.query

import java.util.concurrent.Future

interface v1_2 : Future<Any?> {
    fun complete()

    companion object {
        fun e(future: v1_2) = future.complete()
    }
}
