// Compose ui's materializeModifier under R8's name: the real Composer.materialize.
package fb

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object i_2 {
    fun b(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
