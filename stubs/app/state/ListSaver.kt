// Stand-in for compose-runtime-saveable's listSaver save lambda under an R8-renamed name.
package app.state

import androidx.compose.runtime.saveable.SaverScope

class ListSaver(private val save: SaverScope.(Any?) -> List<Any?>) {
    operator fun invoke(scope: SaverScope, value: Any?): Any? = scope.save(value)
}
