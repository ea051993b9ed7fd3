// Stand-in for Compose foundation's composition local of the overscroll settings (the factory node reads it);
// null where no settings are provided.
package overscroll

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object OverscrollLocals {
    @JvmField
    val LocalConfiguration: ProvidableCompositionLocal<OverscrollConfiguration?> = staticCompositionLocalOf { null }
}
