// Stand-in for compose-runtime-saveable's internal registry holder: a real SaveableStateRegistry over the restored
// values and the policy, and the keys registered through it.
package composeui

import androidx.compose.runtime.saveable.SaveableStateRegistry
import saveable.ParentRegistry
import saveable.SavePolicy

@Suppress("UNCHECKED_CAST")
class SaveableHolder(@JvmField val parent: ParentRegistry, restored: Map<*, *>, policy: SavePolicy) {
    @JvmField val registry = SaveableStateRegistry(restored as Map<String, List<Any?>>, policy::canBeSaved)
    @JvmField val keys: MutableSet<Any?> = LinkedHashSet()
}
