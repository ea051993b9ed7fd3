package tracking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Waits [millis] for [owner] (the migration screen, which blocks on it so its loader stays up for a minimum time).
 */
class DelayTask(private val millis: Long, private val owner: Any?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = delay(millis)
}
