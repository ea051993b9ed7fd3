package licenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope
import androidx.glance.layout.padding
import androidx.glance.layout.size
import com.calvodex.pmp.R

/**
 * Header row content: the logo fills the remaining width, followed by an optional
 * 32dp slot that shows a progress indicator while the widget is loading.
 */
@Composable
fun RowScope.AccessRequestRowContent(
    showRefresh: Boolean,
    isLoading: Boolean
) {
    // defaultWeight gives the logo whatever width is left after the optional 32dp slot.
    Box(modifier = GlanceModifier.defaultWeight()) {
        Image(
            provider = ImageProvider(R.mipmap.ic_launcher),
            contentDescription = null
        )
    }
    // Without showRefresh the slot is not laid out at all, so the logo spans the whole row.
    if (showRefresh) {
        Box(
            modifier = GlanceModifier.size(32.dp).padding(4.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The slot keeps its 32dp size while idle, so the logo does not shift when loading
            // toggles.
            if (isLoading) {
                CircularProgressIndicator()
            }
        }
    }
}
