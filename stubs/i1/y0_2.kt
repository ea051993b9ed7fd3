// Compose foundation-layout's whole-width fill modifier under R8's name: Modifier.fillMaxWidth().
package i1

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

object y0_2 {
    @JvmField val a: Modifier = Modifier.fillMaxWidth()
}
