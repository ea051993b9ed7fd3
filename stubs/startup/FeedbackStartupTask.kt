// Stand-in for the vendor SDK core's start job of the feedback module (missing with the SDK core), which the
// tree's ZennonixFeedbackModuleImpl launches once initialized. The module's other version in the tree
// (com/zoho/zennonix/feedback/ZennonixFeedback.kt) starts nothing at that point (z() is empty), and the shake
// listener is handed to the activity events by the module itself, so there is nothing to start here.
package startup

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FeedbackStartupTask(arity: Int, completion: Continuation<Any?>?, label: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
