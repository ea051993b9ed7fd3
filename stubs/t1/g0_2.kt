// Stand-in for Compose material3's default ripple configuration held under R8's name (the default of
// LocalRippleConfiguration): a hands on to the library's RippleConfiguration().
package t1

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration

@OptIn(ExperimentalMaterial3Api::class)
object g0_2 {
    @JvmField val a: Any = RippleConfiguration()
}
