// Stand-in for an R8-merged kotlinx.coroutines internal shared state: its packed atomic counter.
package app.sync

import java.util.concurrent.atomic.AtomicInteger

interface SharedState {
    val counter: AtomicInteger
}
