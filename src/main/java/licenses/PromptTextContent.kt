/*
 * Renders one text element of the action card. The kind sets what payload must be: kind 0 needs a
 * String, and any other kind needs a Context. If the payload type does not match the kind, the
 * cast fails with a ClassCastException.
 */
package licenses

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calvodex.pmp.R

/**
 * Text rows of the action card: kind 0 shows the request count, any other kind shows the
 * request prompt read from the given [Context].
 */
@Composable
fun RowScope.PromptTextContent(
    kind: Int,
    payload: Any
) {
    when (kind) {
        0 -> {
            // The count is shown in large 36sp text so it stands out as the main figure.
            Text(
                text = payload as String,
                style = TextStyle(
                    color = ColorProvider(Color.Black),
                    fontSize = 36.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
        else -> {
            // The prompt string is read from the passed Context's resources rather than from
            // LocalContext, with bottom padding under it.
            val prompt = (payload as Context).resources.getString(R.string.access_request_widget_request_prompt)
            Text(
                text = prompt,
                modifier = GlanceModifier.padding(bottom = 8.dp).fillMaxWidth(),
                style = TextStyle(
                    color = ColorProvider(Color.Black),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
