// Stand-in for an R8-merged composable function: renders a holder's content with the composer and changed flags.
package app.layout

import androidx.compose.runtime.Composer
import app.modifier.ModifierHolder

object ModifierContent {
    @JvmStatic fun render(holder: ModifierHolder, composer: Composer, changed: Int) { holder.content.invoke(composer, changed) }
}
