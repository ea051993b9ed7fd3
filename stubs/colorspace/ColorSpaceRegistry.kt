// Stand-in for Compose ui-graphics' ColorSpaces registry (R8-merged name); hands on to androidx.compose.ui.graphics.colorspace.ColorSpaces.
package colorspace

import androidx.compose.ui.graphics.colorspace.ColorSpaces

object ColorSpaceRegistry {
    val oklab: ColorSpaceInfo get() = ColorSpaces.Oklab
}
