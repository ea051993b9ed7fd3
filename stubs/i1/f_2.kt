// Compose foundation-layout's Arrangement under R8's name: a = Arrangement.Top.
package i1

import androidx.compose.foundation.layout.Arrangement

object f_2 {
    @JvmField val a: Arrangement.Vertical = Arrangement.Top
}
