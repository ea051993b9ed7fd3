/*
 * Reads the three stored state values, filling in defaults when a value is absent, and centres the
 * status card in a full-size box.
 */
package licenses

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize

/**
 * Widget root: reads the stored state and lays out the status content.
 */
@Composable
fun WidgetContentLambda(
    widget: AccessRequestWidget,
    context: Context
) {
    // A missing count becomes 0, so a widget with no stored count shows 0 once the earlier checks
    // pass.
    val requestCount = currentState(AccessRequestWidget.requestsCountKey) ?: 0
    val isLoading = currentState(AccessRequestWidget.isLoadingKey) ?: false
    // A missing error code becomes -1, which never matches the 404 branch.
    val errorCode = currentState(AccessRequestWidget.errorCodeKey) ?: -1
    Box(
        modifier = GlanceModifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        AccessRequestStatusContent(widget, context, errorCode, requestCount, isLoading)
    }
}
