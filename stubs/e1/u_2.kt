// Compose foundation's clickable modifier under R8's name, in its all-defaults form: the real Modifier.clickable.
package e1

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

object u_2 {
    fun b(modifier: Modifier, onClick: Function0<*>): Modifier = modifier.clickable { onClick() }
}
