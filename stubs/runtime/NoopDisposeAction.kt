// Stand-in for compose-runtime's internal no-op DisposableEffectResult: nothing to undo.
package runtime

import androidx.compose.runtime.DisposableEffectResult

class NoopDisposeAction : DisposableEffectResult {
    override fun dispose() {}
}
