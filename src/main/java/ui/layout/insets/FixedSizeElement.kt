/*
 * Creates and updates a LongWrapper node, copying amount into its size and always setting
 * enforceSize to true.
 */
package ui.layout.insets

import modifier.DbEntityFactoryBase
import ui.layout.DbEntityHolder

class FixedSizeElement(val amount: Float): DbEntityFactoryBase<DbEntityHolder>() {

    override fun create(): DbEntityHolder {
        val modifierNode = LongWrapper()
        modifierNode.size = amount
        modifierNode.enforceSize = true
        return modifierNode
    }

    override fun update(node: DbEntityHolder) {
        val modifierNode = node as LongWrapper
        modifierNode.size = amount
        modifierNode.enforceSize = true
    }

    /**
     * Only amount is compared; enforceSize never varies, so it adds just a constant to the hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other as? FixedSizeElement)?.let { amount == it.amount } ?: false
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + true.hashCode()
        return result
    }
}
