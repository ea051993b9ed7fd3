// Stand-in for an R8-renamed Compose composition local; its default is StateDefaults.instance.
package app.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object StateLocals {
    @JvmField val current: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf { StateDefaults.instance }
}
