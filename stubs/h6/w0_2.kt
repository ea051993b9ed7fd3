// Stand-in for glance-appwidget's GlanceAppWidgetManager (private members, R8 names): b the AppWidgetManager, c the
// manager's preferences store (t5.h_2 over a real DataStore in the file Glance names "GlanceAppWidgetManager");
// the companion's g is the preferences key of the known receiver set, d the prefix of a receiver's own provider key.
package h6

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile

@Suppress("UNCHECKED_CAST")
class w0_2(context: Context) {
    @JvmField val b: AppWidgetManager = AppWidgetManager.getInstance(context)
    @JvmField val c: Lazy<t5.h_2> = lazy {
        t5.h_2(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("GlanceAppWidgetManager") } as DataStore<Any?>)
    }

    companion object {
        @JvmField val g = stringSetPreferencesKey("list::Providers")
        @JvmField val d = "provider:"
    }
}
