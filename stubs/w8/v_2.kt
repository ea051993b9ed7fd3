// Stand-in for WorkManager's WorkerStoppedException (Kotlin-internal in work-runtime) under R8's name: c = its stop reason.
package w8

import java.util.concurrent.CancellationException

class v_2(@JvmField val c: Int) : CancellationException("Worker stopped")
