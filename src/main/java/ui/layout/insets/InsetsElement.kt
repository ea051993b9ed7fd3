/*
 * Builds an InsetsNode holding the given insets provider and keeps it current on update.
 */
package ui.layout.insets

import modifier.DbEntityFactoryBase
import ui.layout.DbEntityHolder

private class InsetsElement(
    val insets: InsetsProvider,
    val inspector : Function1<*, *>
) : DbEntityFactoryBase<DbEntityHolder>() {

    override fun create(): DbEntityHolder {
        return InsetsNode().apply {
            this.insets = this@InsetsElement.insets
        }
    }

    override fun update(node: DbEntityHolder) {
        val element = node as InsetsNode
        val currInsets = element.insets
        val newInsets = insets
        // Insets are compared with equals. Only a change reassigns them and invalidates
        // measurements; an equal provider leaves the node's measurements untouched.
        if (currInsets != newInsets) {
            element.insets = newInsets
            element.invalidateMeasurements()
        }
    }

    /**
     * Only insets decide equality and hash; inspector is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsElement) return false
        return other.insets == insets
    }

    override fun hashCode(): Int {
        return insets.hashCode()
    }
}
