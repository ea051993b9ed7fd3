package listing

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/** A view model over a listing source; DispatchingTask kind 14 streams the source in the view model's scope. */
abstract class ListingViewModel : ViewModel() {
    abstract val source: Source

    interface Source {
        fun stream(scope: CoroutineScope): Any?
    }
}
