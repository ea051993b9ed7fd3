/*
 * Supplies insets from a LifecycleOwner rect kept in a state holder created by
 * ChangeFlags.createState. Each getter reads the current rect, so setRect changes what later calls
 * report. Density and layout direction are ignored.
 */
package ui.layout.insets

import app.support.MiscHelpers
import runtime.ChangeFlags
import runtime.ComposeStateHolder
import unit.Density
import unit.LayoutDirection

class NamedRect(rect: LifecycleOwner, val name: String) : InsetsProvider {

    val state: ComposeStateHolder = ChangeFlags.createState(rect)

    override fun getTop(density: Density): Int {
        return getRect().top
    }

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int {
        return getRect().left
    }

    override fun getBottom(density: Density): Int {
        return getRect().bottom
    }

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int {
        return getRect().right
    }

    fun getRect(): LifecycleOwner {
        return state.getValue() as LifecycleOwner
    }

    /**
     * Because hashCode uses only name, objects equal here always share a hash, even after setRect
     * changes their rects.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other !is NamedRect) {
            false
        } else {
            // Two NamedRects are equal when their names and current rects are equal.
            name == other.name && getRect() == other.getRect()
        }
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        // Output looks like name(left=…, top=…, right=…, bottom=…). The bottom value and closing
        // parenthesis are handed to MiscHelpers.appendAndBuild, and the rect is read once per
        // side.
        return MiscHelpers.appendAndBuild(
            StringBuilder().append(name).append("(left=").append(getRect().left).append(", top=").append(getRect().top)
                .append(", right=").append(getRect().right).append(", bottom="),
            getRect().bottom,
            ')'
        )
    }

    fun setRect(rect: LifecycleOwner) {
        state.setValue(rect)
    }
}
