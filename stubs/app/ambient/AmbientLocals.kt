// Stand-in for an R8-renamed Compose composition local (no value provided: null).
package app.ambient

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object AmbientLocals {
    @JvmField val local: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf { null }
}
