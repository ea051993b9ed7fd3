// Stand-in for Compose foundation's lazy-layout semantics scrollBy job (internal): animates the pager by the delta on its axis.
package app.pager

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class PagerScrollTask(private val state: PagerState, private val x: Float, private val y: Float, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.animateScrollBy(if (state.layoutInfo.orientation == Orientation.Vertical) y else x)
    }
}
