// Stand-in for an R8-merged Compose lambda holder: the composable content it hands out.
package app.slots

import androidx.compose.runtime.Composer

class ComposableHolder(private val body: Function2<Composer, Int, Unit>) {
    fun content(): Function2<Composer, Int, Unit> = body
}
