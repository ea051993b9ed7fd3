// Stand-ins for CameraX's LiveDataObservable internals: a result carrying a value, and the adapter that hands
// results on to an observable's observer while active.
package pipeline

import androidx.lifecycle.Observer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class ObservableResult(val value: Any?)

class LiveDataObserverAdapter(private val executor: Executor, val observer: NewDataObserver) : Observer<ObservableResult> {
    val active = AtomicBoolean(true)

    override fun onChanged(value: ObservableResult) {
        if (active.get()) executor.execute { if (active.get()) observer.onNewData(value.value) }
    }

    fun interface NewDataObserver {
        fun onNewData(value: Any?)
    }
}
