// Stand-in for foundation-layout's Arrangement under an R8-renamed name: hands on to the real one.
package app.layout

import androidx.compose.foundation.layout.Arrangement

object Arrangements {
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
}
