// Stand-in for play-services-oss-licenses v2's licence scaffold composable (not in the tree's partial copy):
// the content in a Material surface, dark or light.
package support

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

@Composable
fun LicenseScaffold(isTablet: Boolean, isDark: Boolean, content: ComposableLambda) {
    MaterialTheme(colorScheme = if (isDark) darkColorScheme() else lightColorScheme()) {
        Surface { content.invoke(currentComposer, 0) }
    }
}
