package licenses

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll

/**
 * The access-request worker's writes to the state of every placed [AccessRequestWidget], each
 * followed by a redraw of them all: a fetch starting, its request count, or its error code.
 */
object AccessRequestWidgetStates {
    /** A fetch starts: loading, with no error from an earlier run. */
    suspend fun clearAll(context: Context) = update(context) {
        it[AccessRequestWidget.isLoadingKey] = true
        it.remove(AccessRequestWidget.errorCodeKey)
    }

    /** The fetch ended with [count] requests that still wait. */
    suspend fun removeByIds(context: Context, count: Int) = update(context) {
        it[AccessRequestWidget.requestsCountKey] = count
        it[AccessRequestWidget.isLoadingKey] = false
    }

    /** The fetch failed with [code] (-1 when there is none). */
    suspend fun deleteByIds(context: Context, code: Int) = update(context) {
        it[AccessRequestWidget.errorCodeKey] = code
        it[AccessRequestWidget.isLoadingKey] = false
    }

    private suspend fun update(context: Context, change: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) {
        for (id in GlanceAppWidgetManager(context).getGlanceIds(AccessRequestWidget::class.java)) {
            updateAppWidgetState(context, id) { change(it) }
        }
        AccessRequestWidget().updateAll(context)
    }
}
