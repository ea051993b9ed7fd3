// Compose runtime's Composer.Empty (the not-yet-remembered marker) under R8's name.
package y1

import androidx.compose.runtime.Composer

object o_2 {
    @JvmField val a: Any = Composer.Empty
}
