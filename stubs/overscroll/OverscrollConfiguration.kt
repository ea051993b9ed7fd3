// Stand-in for Compose foundation's internal overscroll settings as its factory node reads them
// (androidx.compose.foundation's Android overscroll; the public OverscrollConfiguration holds only glowColor
// and drawPadding): the context and density with the glow colour and draw padding.
package overscroll

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Density

class OverscrollConfiguration(val context: Context, val density: Density, val glowColor: Long, val padding: PaddingValues)
