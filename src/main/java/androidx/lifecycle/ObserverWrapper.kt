/*
 * Adapts several kinds of lifecycle reaction to the single LifecycleEventObserver callback, with
 * the code in [first] choosing how onStateChanged treats [second] and [third]. Code 0 forwards
 * each event to the matching DefaultLifecycleObserver method and then to an optional chained
 * observer. Code 2 invokes the handlers found through the class info cache. Code 1, code 3 and
 * every other value act once on a given event or condition and then remove this wrapper from the
 * lifecycle. Because that removal happens inside the callback, these one-shot wrappers stop
 * receiving events after they act.
 */
package androidx.lifecycle

import android.os.Handler
import android.widget.FrameLayout
import pager.PageFragmentAdapter
import pager.PageViewHolder
import state.StateRegistry
import tasks.DelayedTask

/** Lifecycle observer whose reaction to events is selected by [first]. */
class ObserverWrapper(
    @JvmField val first: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : LifecycleEventObserver {

    /**
     * Code 0 puts the default observer in second and the optional observer, which is called after
     * it, in third.
     */
    constructor(
        defaultLifecycleObserver: DefaultLifecycleObserver,
        lifecycleEventObserver: LifecycleEventObserver?
    ) : this(0, defaultLifecycleObserver, lifecycleEventObserver)

    // Looks up the cached callback info for the wrapped observer's class, creating it when missing.
    constructor(wrapped: LifecycleObserver) : this(
        2,
        wrapped,
        ClassesInfoCache.sInstance.mCallbackMap[wrapped.javaClass]
            ?: ClassesInfoCache.sInstance.createInfo(wrapped.javaClass, null)
    )

    /**
     * Code 3 stores the holder as second and the adapter as third, the reverse of the parameter
     * order.
     */
    constructor(adapter: PageFragmentAdapter, holder: PageViewHolder) : this(3, holder, adapter)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (this.first) {
            0 -> {
                val observer = this.second as DefaultLifecycleObserver
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        observer.onCreate(source)
                    }
                    Lifecycle.Event.ON_START -> {
                        observer.onStart(source)
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        observer.onResume(source)
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        observer.onPause(source)
                    }
                    Lifecycle.Event.ON_STOP -> {
                        observer.onStop(source)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        observer.onDestroy(source)
                    }
                    Lifecycle.Event.ON_ANY -> {
                        // ON_ANY is a matching marker rather than a real event, so receiving it
                        // here is treated as misuse.
                        throw IllegalArgumentException("ON_ANY must not been send by anybody")
                    }
                }
                // The chained observer runs after the default one for every event and is skipped
                // when null.
                val next = this.third as LifecycleEventObserver?
                if (next != null) {
                    next.onStateChanged(source, event)
                }
                return
            }
            1 -> {
                // The wrapper removes itself before calling onStarted, so the registry is told
                // only on the first ON_START.
                if (event == Lifecycle.Event.ON_START) {
                    (this.second as Lifecycle).removeObserver(this)
                    (this.third as StateRegistry).onStarted()
                }
                return
            }
            2 -> {
                // Handlers registered for the exact event run first, then those registered for
                // ON_ANY, both against the wrapped object in second; on ON_STOP the ON_STOP
                // handlers run, then the ON_ANY ones.
                val map = (this.third as ClassesInfoCache.CallbackInfo).mEventToHandlers
                val handlers = map[event]
                val target = this.second
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(handlers, source, event, target)
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(map[Lifecycle.Event.ON_ANY], source, event, target)
                return
            }
            3 -> {
                val holder = this.second as PageViewHolder
                val adapter = this.third as PageFragmentAdapter
                // While the fragment manager's state is saved nothing happens and the observer
                // stays registered for later events; otherwise it removes itself and places the
                // fragment only if the holder's view is attached to a window.
                if (!adapter.fragmentManager.isStateSaved()) {
                    source.lifecycle.removeObserver(this)
                    if ((holder.itemView as FrameLayout).isAttachedToWindow) {
                        adapter.placeFragment(holder)
                    }
                }
                return
            }
            else -> {
                // On ON_DESTROY the delayed task is removed from the handler so it cannot run
                // after destruction, and the observer unregisters itself.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (this.second as Handler).removeCallbacks(this.third as DelayedTask)
                    source.lifecycle.removeObserver(this)
                }
                return
            }
        }
    }
}
