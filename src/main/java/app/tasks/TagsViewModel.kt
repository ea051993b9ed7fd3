package app.tasks

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/** A view model over a tag store; DispatchingTask kind 0 observes the "TAGS" entry in the view model's scope. */
abstract class TagsViewModel : ViewModel() {
    abstract val tagsStore: TagsStore

    interface TagsStore {
        fun observe(key: String, initial: Boolean, scope: CoroutineScope): Any?
    }
}
