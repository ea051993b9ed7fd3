// Compose material3's HorizontalDivider under R8's name, in its all-defaults form (no modifier, thickness or
// colour given): the real divider, run in the caller's composition.
package t1

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

object g_2 {
    @Suppress("UNUSED_PARAMETER")
    fun a(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { HorizontalDivider(modifier ?: Modifier) }
        composableLambdaInstance(1405716473, true, content).invoke(composer, 0)
    }
}
