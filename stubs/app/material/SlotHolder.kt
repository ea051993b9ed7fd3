// Stand-in for an R8-merged Compose lambda holder: the row content it lays out.
package app.material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class SlotHolder(@JvmField val content: Function3<RowScope, Composer, Int, Unit>)
