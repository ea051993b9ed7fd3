/*
 * Combines two insets providers side by side: each getter asks both with the same density and
 * direction and returns the larger value, so tops of 24 and 10 give 24.
 */
package ui.layout.insets

import unit.Density
import unit.LayoutDirection
import kotlin.math.max

/**
 * An [InsetsProvider] that unions [first] and [second] by taking the maximum value of each side,
 * so that the insets overlap instead of being added.
 */
class UnionInsets(
    val first: InsetsProvider,
    val second: InsetsProvider,
) : InsetsProvider {

    override fun getTop(density: Density): Int = max(first.getTop(density), second.getTop(density))

    override fun getLeft(density: Density, layoutDirection: LayoutDirection) = max(
        first.getLeft(density, layoutDirection),
        second.getLeft(density, layoutDirection)
    )

    override fun getBottom(density: Density): Int =
        max(first.getBottom(density), second.getBottom(density))

    override fun getRight(density: Density, layoutDirection: LayoutDirection) = max(
        first.getRight(density, layoutDirection),
        second.getRight(density, layoutDirection)
    )

    /**
     * Order matters: UnionInsets(a, b) equals UnionInsets(b, a) only if the parts match position
     * by position, and the hash weights second by 31.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnionInsets) return false
        return other.first == first && other.second == second
    }

    override fun hashCode(): Int {
        return first.hashCode() + second.hashCode() * 31
    }

    override fun toString(): String {
        return "($first ∪ $second)"
    }
}
