// Compose runtime's Updater under R8's name, as the tree's inlined layouts call it: s/j set a node property
// (j the Int form, which remembers the value), p a node step of the app's Compose that the Compose served
// here (1.8) does not have, so it runs nothing.
package y1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

object j_2 {
    fun <T, V> s(value: V, block: T.(V) -> Unit, composer: Composer) = Updater<T>(composer).set(value, block)

    fun <T> j(composer: Composer, value: Int, block: T.(Int) -> Unit) = Updater<T>(composer).set(value, block)

    @Suppress("UNUSED_PARAMETER")
    fun p(composer: Composer, step: Any?) {}
}
