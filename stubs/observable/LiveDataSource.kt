// Stand-in for CameraX's LiveDataObservable (its live data is private in camera-core): the live data of
// results its observers' adapters watch.
package observable

import androidx.lifecycle.r0_2
import pipeline.ObservableResult

class LiveDataSource {
    val liveData = r0_2<ObservableResult>()
}
