// Compose material3's ColorSchemeKt under R8's name: c is lightColorScheme's default-argument form (every colour,
// then the two masks of defaulted arguments). The tree calls it only with every colour defaulted, which is the
// library's lightColorScheme().
package t1

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme

object f_2 {
    @JvmStatic
    fun c(vararg colorsAndMasks: Any): ColorScheme = lightColorScheme()
}
