// Compose foundation-layout's columnMeasurePolicy under R8's name, in its all-defaults form (top, start): the
// library's DefaultColumnMeasurePolicy (published internal).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package i1

import androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.MeasurePolicy

object o_2 {
    @Suppress("UNUSED_PARAMETER")
    fun a(changed: Int, composer: Composer): MeasurePolicy = DefaultColumnMeasurePolicy
}
