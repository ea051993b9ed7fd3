// Stand-in for an R8-renamed Compose composition local (no value provided: null).
package app.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object PlatformServices {
    @JvmField val local: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf { null }
}
