// Stand-in for Compose ui's internal per-type window-insets state (R8-merged).
package measure

import androidx.compose.runtime.State

interface InsetsState {
    val currentInsets: Any?
    val isAnimating: State<*>
    val sourceRulers: Any?
    val sourceInsets: Any?
    val targetRulers: Any?
    val targetInsets: Any?
    val maximumInsets: Any?
}
