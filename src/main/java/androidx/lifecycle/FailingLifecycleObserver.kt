package androidx.lifecycle

/** Observer that fails on any dispatched event. */
class FailingLifecycleObserver : LifecycleEventObserver {
    /**
     * Any event dispatched to this observer throws NullPointerException.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        throw NullPointerException()
    }
}
