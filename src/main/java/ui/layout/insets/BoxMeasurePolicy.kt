/*
 * Measures a box layout: children are measured in order, the box takes the largest child size but
 * no less than the minimum constraints, and placement runs later through a callback given the box
 * size and this policy. One child goes to SinglePlaceAction, several fill an array passed to
 * PlaceChildrenAction, and no children yield an empty layout.
 */
package ui.layout.insets

import app.core2.Measurable
import app.core2.MeasurePolicy
import app.core2.MeasureResult
import app.core2.MeasureResults
import app.core2.Placeable
import callbacks.EmptyPlacement
import modifier.MeasureScope
import kotlin.jvm.internal.Ref
import ui.layout.BiasAlignment
import unit.Constraints

/**
 * A [MeasurePolicy] that measures every child with the parent constraints (dropping their minimum
 * unless [propagateMinConstraints] is set) and sizes itself to the largest child, but no smaller
 * than the minimum constraints. Without children it takes the minimum size. Children are placed
 * according to [alignment].
 */
class BoxMeasurePolicy(
    val alignment: BiasAlignment,
    val propagateMinConstraints: Boolean
) : MeasurePolicy{

    override fun measure(
        scope: MeasureScope,
        measurables: List<Measurable>,
        constraints: Long
    ): MeasureResult {

        // With no children there is nothing to measure, so the box takes exactly the minimum width
        // and height of the incoming constraints.
        if (measurables.isEmpty()) {
            return MeasureResults.layout(
                scope,
                Constraints.minWidth(constraints),
                Constraints.minHeight(constraints),
                EmptyPlacement(26)
            )
        }

        // When propagateMinConstraints is false, the bits covered by the mask are cleared from the
        // packed constraints before they reach children. The box's own size below still uses the
        // unmasked constraints.
        val contentConstraints = if (propagateMinConstraints) {
            constraints
        } else {
            constraints and 0x1FFFFFFFC.inv()
        }

        return when (measurables.size) {
            1 -> {
                val measurable = measurables[0]
                val boxWidth: Int
                val boxHeight: Int
                measurable.parentData
                val placeable: Placeable = measurable.measure(contentConstraints)
                // Each dimension is the larger of the minimum constraint and the child's size. A 0
                // minimum width and a 120-wide child give 120, and a 200 minimum gives 200.
                val maxOf = maxOf(Constraints.minWidth(constraints), placeable.width)
                val maxOf2 = maxOf(Constraints.minHeight(constraints), placeable.height)
                boxWidth = maxOf
                boxHeight = maxOf2
                MeasureResults.layout(scope, maxOf, maxOf2, SinglePlaceAction(
                    placeable,
                    measurable,
                    scope,
                    boxWidth,
                    boxHeight,
                    this
                ))
            }
            else -> {
                // Every slot is filled in the loop below before the layout is returned.
                // PlaceChildrenAction relies on this when it casts each entry to a non-null
                // Placeable.
                val placeables = arrayOfNulls<Placeable?>(measurables.size)
                val boxWidth = Ref.IntRef()
                boxWidth.element = Constraints.minWidth(constraints)
                val boxHeight = Ref.IntRef()
                boxHeight.element = Constraints.minHeight(constraints)
                val size = measurables.size
                // Children are measured in list order and the box grows to the widest and tallest
                // of them. Minimums of 0 with children 50x80 and 100x40 give a 100x80 box.
                for (i0 in 0 until size) {
                    val t = measurables[i0]
                    t.parentData
                    val p0 = t.measure(contentConstraints)
                    placeables[i0] = p0
                    boxWidth.element = maxOf(boxWidth.element, p0.width)
                    boxHeight.element = maxOf(boxHeight.element, p0.height)
                }
                MeasureResults.layout(scope, boxWidth.element, boxHeight.element, PlaceChildrenAction(
                    placeables,
                    measurables,
                    scope,
                    boxWidth,
                    boxHeight,
                    this
                ))
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is BoxMeasurePolicy) {
            false
        } else if (alignment != other.alignment) {
            false
        } else {
            propagateMinConstraints == other.propagateMinConstraints
        }
    }

    override fun hashCode(): Int {
        return alignment.hashCode() * 31 + propagateMinConstraints.hashCode()
    }

    override fun toString(): String {
        return "BoxMeasurePolicy(alignment=$alignment, propagateMinConstraints=$propagateMinConstraints)"
    }
}
