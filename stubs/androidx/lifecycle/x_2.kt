// Stand-in for an R8-merged lifecycle observer (kind 1: ComponentActivity's back-invoker observer: once the
// activity is created its back-pressed dispatcher takes the window's OnBackInvokedDispatcher, API 33+), and
// ComponentActivity's lifecycle registry under the name the merged runnable reads (its lifecycle).
package androidx.lifecycle

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher

class x_2(private val kind: Int, private val dispatcher: OnBackPressedDispatcher, private val activity: ComponentActivity) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
        }
    }
}

val ComponentActivity.lifecycleRegistry: Lifecycle get() = lifecycle

// MutableLiveData's removeObserver under the R8 name (j) CameraX's observable uses.
@Suppress("UNCHECKED_CAST")
fun r0_2<*>.j(observer: Observer<*>) = removeObserver(observer as Observer<Any?>)

// MutableLiveData's setValue under the R8 name (k) the camera provider's listener uses.
fun <T> MutableLiveData<T>.k(value: T) = setValue(value)
