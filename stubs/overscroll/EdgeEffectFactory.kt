// Stand-in for Compose foundation's internal AndroidEdgeEffectOverscrollFactory (not public in 1.8): the
// settings an edge-effect overscroll is made from.
package overscroll

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Density

class EdgeEffectFactory(val context: Context, val density: Density, val glowColor: Long, val padding: PaddingValues)
