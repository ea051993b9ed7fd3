// Stand-in for Glance's GlanceAppWidgetManager (androidx.glance.appwidget) under the name the tree uses: the
// widget ids of a widget class (getEntries hands on to the real getGlanceIds) and the manager's private
// preferences keys (the receivers list, "list::Providers", and the per-receiver "provider:" entries), read
// from glance-appwidget 1.1.1.
package app.state

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager

class ComponentRegistry(context: Context) {
    private val manager = GlanceAppWidgetManager(context)

    suspend fun <T : GlanceAppWidget> getEntries(provider: Class<T>): List<GlanceId> = manager.getGlanceIds(provider)

    companion object {
        @JvmField val idsKey: Preferences.Key<Set<String>> = stringSetPreferencesKey("list::Providers")
        const val entryKeyPrefix = "provider:"
    }
}
