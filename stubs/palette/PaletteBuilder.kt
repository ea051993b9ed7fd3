// Stand-in for the palette factory of DispatchingTask kind 11: hands on to Material's CorePalette.of(seed).
package palette

import com.google.android.material.color.utilities.CorePalette

object PaletteBuilder {
    @JvmStatic
    fun build(seed: Int): CorePalette = CorePalette.of(seed)
}
