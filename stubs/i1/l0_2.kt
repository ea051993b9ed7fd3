// Compose foundation-layout's padding under R8's name, in the one-argument form the licence rows use: Material's
// 16 dp list-item inset on every side.
package i1

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object l0_2 {
    fun c(modifier: Modifier): Modifier = modifier.padding(16.dp)
}
