// Stand-in for Compose runtime-saveable's internal SaveableHolder (rememberSaveable's holder): the saver and
// the current value; it is the SaverScope the saver runs in, so it asks the registry whether a value can be
// saved. Saver.save is a member extension, so Saver hands the call on to the real androidx Saver.
package saving

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.SaverScope

open class SaveableEntry(val saver: Saver, var registry: SaveableStateRegistry?, var value: Any?) : SaverScope {
    override fun canBeSaved(value: Any): Boolean = registry?.canBeSaved(value) ?: true

    class Saver(private val saver: androidx.compose.runtime.saveable.Saver<Any?, Any>) {
        fun save(scope: SaverScope, value: Any): Any? = with(saver) { scope.save(value) }
    }
}
