// Compose ui-unit's Dp as R8's code builds it (f4.f_2(48) = 48.dp, the default of LocalMinimumInteractiveComponentSize;
// f4.f_2(0) = 0.dp, the default of LocalAbsoluteTonalElevation).
package f4

import androidx.compose.ui.unit.Dp

fun f_2(value: Int): Dp = Dp(value.toFloat())
