// Stand-in for glance-appwidget's GlanceAppWidgetManager companion (private keys, R8 names): g is the
// preferences key of the known receiver set, d the prefix of a receiver's own provider key.
package h6

import androidx.datastore.preferences.core.stringSetPreferencesKey

object w0_2 {
    @JvmField val g = stringSetPreferencesKey("list::Providers")
    @JvmField val d = "provider:"
}
