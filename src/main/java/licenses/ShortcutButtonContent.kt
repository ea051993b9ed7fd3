/*
 * Builds the action card: the shared header with a refresh slot, the count row, then the prompt
 * row. The refresh slot is always present, and its spinner follows isLoading. The count row opens
 * ShortcutActivity when tapped, but only while not loading.
 */
package licenses

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import com.calvodex.pam360.ui.shortcut.ShortcutActivity

/**
 * Action card content; while not loading, tapping the count opens [ShortcutActivity]
 * with the given destination.
 */
@Composable
fun ColumnScope.ShortcutButtonContent(
    widget: AccessRequestWidget,
    isLoading: Boolean,
    context: Context,
    message: String,
    action: String
) {
    // showRefresh is always true here, so the header slot shows the spinner whenever isLoading is
    // true.
    widget.showCard(isLoading, true)
    // While loading, the row gets no click action, so taps do nothing until loading ends.
    val modifier = if (!isLoading) {
        val intent = Intent(context, ShortcutActivity::class.java)
        // AccessRequestStatusContent passes "access_request" as the action.
        intent.putExtra("shortcut_destination", action)
        GlanceModifier.fillMaxWidth().padding(8.dp).clickable(actionStartActivity(intent))
    } else {
        GlanceModifier.fillMaxWidth().padding(8.dp)
    }
    Row(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Kind 0 requires a String payload, and here that is the count text.
        PromptTextContent(0, message)
    }
    Row(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Kind 1 requires a Context payload, which supplies the prompt string.
        PromptTextContent(1, context)
    }
}
