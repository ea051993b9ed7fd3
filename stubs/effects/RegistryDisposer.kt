// Stand-in for compose-runtime-saveable's R8-merged DisposableEffectResult: the key's entry leaves the holder again.
package effects

import androidx.compose.runtime.DisposableEffectResult
import saveable.RegistryEntry
import saveable.StateHolder

class RegistryDisposer(private val holder: StateHolder, private val key: Any?, private val entry: RegistryEntry, kind: Int) :
    DisposableEffectResult {
    override fun dispose() {
        if (holder.registries[key] === entry) holder.registries.remove(key)
    }
}
