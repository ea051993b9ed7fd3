// Stand-in for the coroutine scope of Compose foundation's pager semantics node (Modifier.Node.coroutineScope, internal): the UI dispatcher with its frame clock.
package app.core

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlinx.coroutines.CoroutineScope

fun PagerState.coroutineScope(): CoroutineScope = CoroutineScope(AndroidUiDispatcher.Main)
