// Stand-in for GlanceAppWidgetManager's private providerKey: the preferences key of one receiver's provider
// entry (prefix + receiver class name), as a DataStore key or as a plain preferences name.
package app.state

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

object ComponentKeyResolver {
    @JvmStatic
    fun entryKey(prefix: String, id: String): Preferences.Key<String> = stringPreferencesKey(prefix + id)

    @JvmStatic
    fun keyFor(receiverName: String): String = ComponentRegistry.entryKeyPrefix + receiverName
}
