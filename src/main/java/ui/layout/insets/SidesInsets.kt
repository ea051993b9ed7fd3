/*
 * Filters another provider's insets by side flags: each getter forwards to insets when its flag is
 * set and otherwise reports 0. toString spells out the chosen sides.
 */
package ui.layout.insets

import unit.Density
import unit.LayoutDirection

/**
 * An [InsetsProvider] that reports [insets] only on the sides set in the [sides] flags; the other
 * sides are reported as 0. Flag 0x10 is the top, 0x20 the bottom; 8 and 2 allow the left side and
 * 4 and 1 the right side in left-to-right and right-to-left layouts.
 */
class SidesInsets(
    val insets: UnionInsets,
    val sides: Int
) : InsetsProvider {
    override fun getTop(density: Density): Int = if (sides and 0x10 != 0) {
        insets.getTop(density)
    } else {
        0
    }

    override fun getLeft(density: Density, layoutDirection: LayoutDirection) = when {
        // The flag tested depends on direction. With sides = 0x18, Ltr reports both the left and
        // top insets, while Rtl reports the top but 0 on the left, since flag 2 is missing.
        sides and (if (layoutDirection == LayoutDirection.Ltr) 8 else 2) != 0 -> {
            insets.getLeft(density, layoutDirection)
        }
        else -> 0
    }

    override fun getBottom(density: Density): Int = if (sides and 0x20 != 0) {
        insets.getBottom(density)
    } else {
        0
    }

    override fun getRight(density: Density, layoutDirection: LayoutDirection) = when {
        // Likewise, 4 allows the right side in Ltr and 1 allows it in Rtl, so sides = 4 gives 0 on
        // the right in Rtl.
        sides and (if (layoutDirection == LayoutDirection.Ltr) 4 else 1) != 0 -> {
            insets.getRight(density, layoutDirection)
        }
        else -> 0
    }

    /**
     * Equality needs the same wrapped insets and identical flags, so sides 0x18 and 0x10 differ
     * even if the left inset is 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SidesInsets) return false
        return this.insets == other.insets && this.sides == other.sides
    }

    override fun hashCode(): Int {
        var result = insets.hashCode()
        result = 31 * result + sides.hashCode()
        return result
    }

    override fun toString(): String {
        val names = StringBuilder()
        // A name is appended only when every bit of that constant is set in sides. Names are
        // checked in the order Start, Left, Top, End, Right, Bottom.
        if (sides and WindowInsetsSides.Start == WindowInsetsSides.Start) {
            WindowInsetsSides.appendSide(names, "Start")
        }
        if (sides and WindowInsetsSides.Left == WindowInsetsSides.Left) {
            WindowInsetsSides.appendSide(names, "Left")
        }
        if (sides and 0x10 == 16) {
            WindowInsetsSides.appendSide(names, "Top")
        }
        if (sides and WindowInsetsSides.End == WindowInsetsSides.End) {
            WindowInsetsSides.appendSide(names, "End")
        }
        if (sides and WindowInsetsSides.Right == WindowInsetsSides.Right) {
            WindowInsetsSides.appendSide(names, "Right")
        }
        if (sides and 0x20 == 32) {
            WindowInsetsSides.appendSide(names, "Bottom")
        }
        return "($insets only WindowInsetsSides($names))"
    }
}
