/*
 * Base for trackers that hold a constraint's latest state and hand changes to registered listeners
 * on the main thread. Subclasses supply startTracking, stopTracking and readState.
 */
package work.constraints

import android.content.Context
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.utils.taskexecutor.TaskExecutor

internal abstract class ConstraintTracker<T>(
    context: Context,
    val taskExecutor: TaskExecutor
) {
    val appContext: Context = context.applicationContext
    val lock = Any()
    var currentState: T? = null
    /**
     * Insertion-ordered, with duplicates dropped.
     */
    val listeners: MutableSet<ConstraintListener<T>> = LinkedHashSet()

    /**
     * Under the lock, stores a changed state and copies the listeners, so listeners added or
     * removed later don't affect this delivery. A null current state always counts as a change.
     */
    fun updateState(newState: T?) {
        synchronized(lock) {
            val oldState = currentState

            if (oldState == null || oldState != newState) {
                currentState = newState

                val listenersIterationCopy = listeners.toList()

                taskExecutor.mainThreadExecutor.execute {
                    listenersIterationCopy.stream()
                        .forEach { listener: ConstraintListener<T> ->
                            listener.onConstraintChanged(
                                currentState as T
                            )
                        }
                }
            }
        }
    }

    abstract fun startTracking()

    abstract fun stopTracking()

    abstract fun readState(): T
}
