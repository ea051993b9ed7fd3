/*
 * Runs one of three deferred actions chosen by [first], using [second], [third] and the mutable
 * [flag], whose meaning depends on the branch. Code 0 delivers a lifecycle event to a registry.
 * Code 1 reposts itself on the view's animation frames until the drag helper reports done, then
 * may report dismissal. Any other code hands this runnable to an executor, wrapped in a
 * DispatchTask.
 */
package androidx.lifecycle

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import executor.SequentialExecutor
import java.util.concurrent.Executor
import processing.DispatchTask
import session.SessionCallback

/** Runnable whose task is selected by [first]. */
class TaskRunnable private constructor(
    @JvmField val first: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField var flag: Boolean
) : Runnable {

    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) : this(0, registry, event, false)

    /**
     * Code 1 keeps the view as second, the behavior as third and whether to report dismissal in
     * flag.
     */
    constructor(swipeDismissBehavior: SwipeDismissBehavior<*>, view: View, dismiss: Boolean) :
        this(1, view, swipeDismissBehavior, dismiss)

    /**
     * Code 2 stores the executor as second and the callback as third.
     */
    constructor(callback: SessionCallback, executor: SequentialExecutor) : this(2, executor, callback, false)

    override fun run() {
        when (this.first) {
            0 -> {
                // The event is dispatched at most once.
                if (!this.flag) {
                    (this.second as LifecycleRegistry).handleLifecycleEvent(this.third as Lifecycle.Event)
                    // flag is set only after handleLifecycleEvent returns, so if that call throws,
                    // a later run tries again.
                    this.flag = true
                }
                return
            }
            1 -> {
                val view = this.second as View
                val swipeDismissBehavior = this.third as SwipeDismissBehavior<*>
                val viewDragHelper = swipeDismissBehavior.viewDragHelper
                // While f() on the drag helper returns true, the runnable reposts itself for the
                // next animation frame; once there is no helper or f() returns false, the listener
                // is told of the dismissal only if flag is true.
                if (viewDragHelper != null && viewDragHelper.f()) {
                    view.postOnAnimation(this)
                } else if (this.flag) {
                    val listener = swipeDismissBehavior.listener
                    if (listener != null) {
                        listener.onDismiss(view)
                    }
                }
                return
            }
            else -> {
                (this.second as Executor).execute(DispatchTask(this, 17))
                return
            }
        }
    }
}
