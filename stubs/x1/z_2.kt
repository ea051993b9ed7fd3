// Stand-in for Compose ui-text's default TextStyle held under R8's name (the default of material3's LocalTextStyle):
// a is the library's TextStyle.Default.
package x1

import androidx.compose.ui.text.TextStyle

object z_2 {
    @JvmField val a = TextStyle.Default
}
