package appdata

import android.content.Context

/** The app data that app.security.SuspendTask kind 17 clears: [storage] cleared for [context]. */
class AppDataManager(val context: Context, val storage: Storage) {
    fun interface Storage {
        suspend fun clear(context: Context)
    }
}
