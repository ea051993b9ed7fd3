// Stand-in for compose-foundation-layout's internal OffsetNode: the offset and whether it follows the layout direction.
package layoutnodes

import androidx.compose.ui.unit.Dp

open class ShiftNode(var x: Dp, var y: Dp, @JvmField var rtlAware: Boolean)
