/*
 * Builds a SyncNode pointing at node and reassigns it unconditionally on update. The inspector is
 * accepted but not stored.
 */
package ui.layout.insets

import callbacks.EmptyPlacement
import modifier.DbEntityFactoryBase
import ui.layout.DbEntityHolder

internal class NodeElement(
    val node: SyncUpdateAction,
    inspector: EmptyPlacement,
) : DbEntityFactoryBase<DbEntityHolder>() {

    override fun create(): DbEntityHolder {
        return SyncNode().apply {
            node = this@NodeElement.node
        }
    }

    override fun update(node: DbEntityHolder) {
        val element = node as SyncNode
        element.node = this.node
    }

    override fun equals(other: Any?): Boolean {
        // A null or non-NodeElement argument yields null on the left, which never equals the
        // non-null node, so the result is false.
        return (other as? NodeElement)?.node == this.node
    }

    override fun hashCode(): Int {
        return node.hashCode()
    }
}
