/*
 * Builds and updates a PaddingNode, copying the four side values and always setting rtlAware to
 * true. Equality and hashing use only the four sides, never inspector.
 */
package ui.layout.insets

import checks.Preconditions
import modifier.DbEntityFactoryBase
import ui.layout.DbEntityHolder
import unit.Dp
import util.DurationFormatter

internal class PaddingElement(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val inspector : Function1<*, *>
) : DbEntityFactoryBase<DbEntityHolder>() {

    init {
        // Each side must be zero or positive, but NaN is let through: (-1, 0, 0, 0) throws while
        // (NaN, 0, 0, 0) passes.
        if (!listOf(left, top, right, bottom).all { it >= 0.0f || it.isNaN() }) {
            Preconditions.throwIllegalArgument("Padding must be non-negative")
        }
    }

    override fun create(): DbEntityHolder {
        val paddingNode = PaddingNode()
        paddingNode.left = left
        paddingNode.top = top
        paddingNode.right = right
        paddingNode.bottom = bottom
        paddingNode.rtlAware = true
        return paddingNode
    }

    override fun update(node: DbEntityHolder) {
        val paddingNode = node as PaddingNode
        paddingNode.left = left
        paddingNode.top = top
        paddingNode.right = right
        paddingNode.bottom = bottom
        paddingNode.rtlAware = true
    }

    override fun equals(other: Any?): Boolean {
        val otherElement = other as? PaddingElement
        // Sides are compared one by one with Dp.isEqual, and a null or non-PaddingElement argument
        // gives false.
        return otherElement != null && Dp.isEqual(left, otherElement.left) && Dp.isEqual(top, otherElement.top) && Dp.isEqual(
            right,
            otherElement.right
        ) && Dp.isEqual(bottom, otherElement.bottom)
    }

    override fun hashCode(): Int {
        // The hash chains the sides in the order left, top, right, bottom through
        // DurationFormatter.mixHash with factor 31, then adds the constant hash of true.
        var result = DurationFormatter.mixHash(left.hashCode() * 31, top, 31)
        result = DurationFormatter.mixHash(result, right, 31)
        result = DurationFormatter.mixHash(result, bottom, 31)
        return true.hashCode() + result
    }
}
