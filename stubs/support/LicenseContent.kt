// Stand-in for play-services-oss-licenses v2's top-level licence content composable, which the tree's partial
// copy of the library (com/google/android/gms/oss/licenses/v2, app/license) calls but does not hold: it shows
// the screen's title.
package support

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LicenseContent(navigator: Any?, title: String, backstackFull: Boolean) {
    Text(title)
}
