/*
 * A Boolean preference delegate that wipes offline data from the database when a stored true is
 * switched to false. The wipe runs on a background IO coroutine, and the new value is then written
 * through the parent delegate.
 */
package com.calvodex.pam360.preferences

import com.google.gson.Gson
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.preferences.BasePreference
import com.calvodex.pam360.core.preferences.BooleanPreferenceManager
import app.offline.query.clearAllOfflineData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty

class OfflineCachePreferenceManager(
    val appDatabase: AppDatabase?,
    gson: Gson
) : BooleanPreferenceManager(gson) {
    override fun setValue(
        thisRef: BasePreference,
        property: KProperty<*>,
        value: Boolean
    ) {
        // Clear the offline cache when offline caching gets turned off
        if (getValue(thisRef, property) && !value) {
            // Fire-and-forget on a fresh scope, so the write below does not wait for the clear.
            // Example: stored true, new false clears; true to true or any write from false does
            // not.
            CoroutineScope(Dispatchers.IO).launch {
                // With a null database nothing is cleared, but the new value is still saved.
                appDatabase?.getResourceDao()?.clearAllOfflineData()
            }
        }
        // Runs after the check, because the check must read the old value before this call
        // overwrites it.
        super.setValue(thisRef, property, value)
    }
}
