// Stand-in for an R8-merged composable lambda class: content rendered with the changed flags and the composer.
package app.core

import androidx.compose.runtime.Composer

fun interface LongWrapper {
    fun render(changed: Int, composer: Composer)
}
