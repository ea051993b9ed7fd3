/*
 * Places every measured child of a multi-child box through BoxPlacement.placeInBox. It reads the
 * box size from the shared IntRef holders and the alignment from the policy at the moment
 * placement runs.
 */
package ui.layout.insets

import app.core2.Measurable
import app.core2.Placeable
import app.core2.PlacementScope
import modifier.MeasureScope
import kotlin.jvm.internal.Ref

class PlaceChildrenAction(
    val placeables: Array<Placeable?>,
    val childData: List<Measurable>,
    val scope: MeasureScope,
    val width: Ref.IntRef,
    val height: Ref.IntRef,
    val policy: BoxMeasurePolicy
) : Function1<PlacementScope, Unit>{

    override fun invoke(p1: PlacementScope) {
        val size = placeables.size
        var index = 0
        for (i in 0 until size) {
            // All entries must be non-null; a null slot makes this cast throw.
            val placeable = placeables[index] as Placeable
            val measurable = childData[index]
            val layoutDirection = scope.layoutDirection
            BoxPlacement.placeInBox(p1, placeable, measurable, layoutDirection, width.element, height.element, policy.alignment)
            index++
        }
    }
}
