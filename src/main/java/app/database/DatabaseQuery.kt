/*
 * Reads the current user row and the latest device row from the DatabaseHolder's database through
 * two callable classes that return null when data is missing. UserInfo turns the row's flag
 * columns into a mode code via resolveCrashState, or uses shared preferences when no row is read;
 * DeviceInfo returns the newest device's identifiers.
 */
package app.database

import android.content.Context
import android.database.Cursor

object JpTree {
    class UserInfo(private val holder: DatabaseHolder) {
        operator fun invoke(): Triple<String?, String?, Int>? {
            // A null database, meaning the open failed, makes the whole call return null and skips
            // the preferences fallback.
            if (holder.database.value != null) {
                val db = holder.database.value
                var cursor: Cursor? = null
                try {
                    cursor = db?.rawQuery("select * from uinfo where iscurrent = 1 limit 1", null)

                    if (cursor != null && cursor.moveToFirst()) {
                        val emailId = cursor.getString(cursor.getColumnIndexOrThrow("emailid"))
                        val jpId = cursor.getString(cursor.getColumnIndexOrThrow("jp_id"))

                        if (jpId != null && emailId != null && emailId.isNotEmpty() && jpId.isNotEmpty()) {

                            // parseBoolean is true only for the text "true" ignoring case; any
                            // other value or null reads as false.
                            val isPrivate = java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("anonymous")))
                            val isNoCrash = java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("donttrack")))
                            val isAlone = java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("should_send_crash")))

                            // donttrack is passed as isInstalled and should_send_crash as isAlone.
                            val mode = holder.resolveCrashState(isNoCrash, isAlone, isPrivate)

                            return Triple(emailId, jpId, mode)
                        }
                        // A current row with a null or empty email or jp_id yields null rather
                        // than the preferences fallback.
                        return null
                    }
                } finally {
                    cursor?.close()
                }

                // No current user row: fall back to the stored preferences
                val prefs = holder.context.getSharedPreferences(
                    "JProxyHandsetId",
                    Context.MODE_PRIVATE
                )
                // Reached only when no row was read; with empty preferences isStopped is false and
                // isAlone is true, giving mode 4.
                val isStopped = !prefs.getBoolean("is_enabled", true)
                val isAlone = prefs.getBoolean(
                    "default_send_crash_alone",
                    true
                )

                val finalMode = holder.resolveCrashState(isStopped, isAlone, true)

                return Triple(null, null, finalMode)
            }
            return null
        }
    }

    class DeviceInfo(private val holder: DatabaseHolder) {
        operator fun invoke(): Pair<String, String>? {
            var cursor: Cursor? = null
            try {
                val db = holder.database.value ?: return null
                // Rows are ordered by _id descending, so the most recently inserted device wins;
                // any exception, including a missing column, returns null.
                cursor = db.rawQuery("select * from dinfo order by _id desc limit 1", null) ?: return null

                if (!cursor.moveToFirst()) {
                    return null
                }

                val udid = cursor.getString(cursor.getColumnIndexOrThrow("udid"))
                val jpId = cursor.getString(cursor.getColumnIndexOrThrow("jp_id"))

                if (udid == null || jpId == null || udid.isEmpty() || jpId.isEmpty()) {
                    return null
                }

                return Pair(udid, jpId)
            } catch (ignored: Exception) {
                return null
            } finally {
                cursor?.close()
            }
        }
    }
}
