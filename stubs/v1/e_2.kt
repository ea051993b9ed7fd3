// Stand-in for foundation-layout's MutableWindowInsets under R8's name: a = the state holding its
// insets (private in the real class); every side is read from the insets it holds.
package v1

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class e_2(initial: WindowInsets) : WindowInsets {
    @JvmField val a = mutableStateOf(initial)

    override fun getLeft(density: Density, layoutDirection: LayoutDirection) = a.value.getLeft(density, layoutDirection)
    override fun getTop(density: Density) = a.value.getTop(density)
    override fun getRight(density: Density, layoutDirection: LayoutDirection) = a.value.getRight(density, layoutDirection)
    override fun getBottom(density: Density) = a.value.getBottom(density)
}
