/*
 * Makes itself the process-wide default uncaught-exception handler as soon as it is built. Each
 * uncaught error goes to every ErrorMapper in `listeners`, in list order. It is then passed to the
 * wrapped handler, or the process is killed when there is none or the wrapped one is another
 * CrashHandler.
 */
package app.zennonix.crash

import android.os.Process
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

internal class CrashHandler(private val handler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    val listeners = mutableListOf<ErrorMapper>()
    private val lock = Mutex()

    override
    fun uncaughtException(thread: Thread, error: Throwable) {
        runBlocking {
            // A crash raised while the listeners are still running is not handled again
            if (lock.isLocked) return@runBlocking
            lock.lock()
            try {
                for (listener in listeners) listener.handle(error)
                // Skipping a wrapped CrashHandler keeps a chained instance from running its own
                // listeners on the same error.
                if (handler != null && handler !is CrashHandler) handler.uncaughtException(thread, error)
                else Process.killProcess(Process.myPid())
            } finally {
                lock.unlock()
            }
        }

    }
}
