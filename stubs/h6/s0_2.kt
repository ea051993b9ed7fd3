// Stand-in for glance-appwidget's private provider-key helper (R8 name): the string preferences key of prefix + name.
package h6

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

object s0_2 {
    @JvmStatic
    fun a(prefix: String, name: String): Preferences.Key<String> = stringPreferencesKey(prefix + name)
}
