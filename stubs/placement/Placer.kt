// Stand-in for compose-ui's Placeable.PlacementScope as the merged lambdas call it: it wraps the real scope and
// the measuring density; toPx rounds a Dp to pixels, place/placeRelative hand on to the scope's placement.
package placement

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class Placer(@JvmField val scope: Placeable.PlacementScope, @JvmField val density: Density) {
    fun toPx(value: Dp): Int = with(density) { value.roundToPx() }

    companion object {
        @JvmStatic
        fun place(placer: Placer, placeable: Placeable, x: Int, y: Int) = with(placer.scope) { placeable.place(x, y) }

        @JvmStatic
        fun placeRelative(placer: Placer, placeable: Placeable, x: Int, y: Int) = with(placer.scope) { placeable.placeRelative(x, y) }
    }
}
