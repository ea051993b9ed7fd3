// Stand-in for compose-runtime-saveable's parent registry (R8-merged): the SaveableStateRegistry above, if any.
package saveable

import androidx.compose.runtime.saveable.SaveableStateRegistry

open class ParentRegistry(@JvmField val parent: SaveableStateRegistry?)
