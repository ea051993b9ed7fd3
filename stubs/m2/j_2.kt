// Compose ui's Modifier under R8's name: a = the empty Modifier (its companion).
package m2

import androidx.compose.ui.Modifier

object j_2 {
    @JvmField val a: Modifier = Modifier
}
