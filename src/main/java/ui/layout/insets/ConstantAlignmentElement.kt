/*
 * Builds and refreshes a KeySetView node, setting its alignment to AlignmentConstants.center in
 * both create and update, so every instance configures the node identically.
 */
package ui.layout.insets

import modifier.DbEntityFactoryBase
import ui.layout.AlignmentConstants
import ui.layout.DbEntityHolder
import util.DurationFormatter

private class ConstantAlignmentElement(
    val inspector : Function1<*, *>
) : DbEntityFactoryBase<DbEntityHolder>() {

    override fun create(): DbEntityHolder {
        val node1 = KeySetView()
        node1.alignment = AlignmentConstants.center
        return node1
    }

    override fun update(node: DbEntityHolder) {
        val node1 = node as KeySetView
        node1.alignment = AlignmentConstants.center
    }

    /**
     * Both compared values are the same constant, so any two instances are equal and inspector
     * plays no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConstantAlignmentElement) return false
        val currentAlignment = AlignmentConstants.center
        val element = AlignmentConstants.center
        if (currentAlignment != element) return false

        return true
    }

    /**
     * The hash is built only from fixed values, so every instance gets the same hash, which
     * matches equals.
     */
    override fun hashCode(): Int {
        val result = DurationFormatter.mixHash(0.0f.hashCode() * 31, 0.0f, 31)
        return false.hashCode() + result
    }
}
