/*
 * Lazily opens a private SQLite database named crazy_db, can delete it, and maps three boolean
 * flags to an integer mode code for the query classes.
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DatabaseHolder(val context: Context) {

    /**
     * An open failure is cached as null, so later reads never retry the open.
     */
    val database: Lazy<SQLiteDatabase?> = lazy {
        val dbName = "crazy_db"
        try {
            context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Deletes the crazy_db database file.
     */
    fun cleanup(): Boolean {
        return context.deleteDatabase("crazy_db")
    }

    /**
     * Maps the tracking and crash-sending flags to a crash-reporting mode code.
     */
    fun resolveCrashState(
        isInstalled: Boolean,
        isAlone: Boolean,
        isPrivate: Boolean
    ): Int {
        // First match wins: isInstalled without isAlone gives -1; otherwise isPrivate picks 6/3,
        // 5/2 or 4/1, e.g. (false, true, true) gives 4.
        return when {
            isInstalled && !isAlone -> {
                -1
            }
            isInstalled -> {
                if (isPrivate) 6
                else 3
            }
            else -> {
                if (!isAlone) {
                    if (isPrivate) 5
                    else 2
                } else {
                    if (isPrivate) 4
                    else 1
                }
            }
        }
    }
}
