/*
 * Holds four unrelated suspend bodies chosen by caseId: a toast about an offline category swap, a
 * batched SQL update of crash-report retry counts, a DataStore preferences edit that registers a
 * component entry, and a file copy from a stream. Arguments arrive untyped through receiver, arg1
 * and arg2 and are cast separately in each case. A caller must therefore pass exactly the types
 * that case expects, or a ClassCastException is thrown.
 */
package app.tasks

import android.util.Log

import androidx.datastore.preferences.core.Preferences

import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pmp.R
import com.zoho.apptics.core.AppticsDB

import app.zennonix.crash.CrashSyncManager
import app.util.AppUtils
import app.data.SqlPlaceholders
import app.state.ComponentKeyResolver
import app.state.ComponentRegistry
import app.paging2.showShortToast

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Suspend bodies selected by [caseId]. Cases 1 and 2 work on the value passed to [invoke],
 * the other cases on [receiver].
 */
class SuspendTask2(private val caseId: Int, private val receiver: Any?, private val arg1: Any?, private val arg2: Any?) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(p: Any?): Any? {
        when (caseId) {
            0 -> {
                val c = receiver as PersonalFragment
                // A detached fragment has no context, and then no toast is shown.
                val context = c.context
                if (context != null) {
                    val message = c.getString(
                        R.string.search_filter_switch_when_not_available_in_offline_mode_prompt,
                        (arg1 as PersonalCategoryDetails).name,
                        (arg2 as PersonalCategoryDetails).name
                    )
                    context.showShortToast(message)
                }
                return Unit
            }
            1 -> {
                val dao = (p as AppticsDB).L()
                val rowIdsToReset = arg1 as ArrayList<Int?>
                val lastSynced = (arg2 as CrashSyncManager).lastRowTime.get()
                val database = dao.database
                database.b()
                val sb = StringBuilder()
                // retryCount is lowered by one but never below zero: 3 becomes 2, and 0 stays 0.
                sb.append("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, ")
                sb.append("lastAttemptTimestamp =? ")
                sb.append(" WHERE rowId IN (")
                val _stringBuilder = sb
                // The loop below binds one value per id after the timestamp, so the placeholders
                // must number rowIdsToReset.size.
                SqlPlaceholders.appendPlaceholders(rowIdsToReset.size, _stringBuilder)
                sb.append(")")
                val sql = sb.toString()
                val _stmt = database.compileStatement(sql)
                // Index 1 holds the timestamp from lastRowTime and the ids follow from index 2, so
                // three ids use indices 2–4.
                var _argIndex = 1
                _stmt.bindLong(_argIndex, lastSynced)
                _argIndex++
                for (_item in rowIdsToReset) {
                    if (_item == null) {
                        // A null id is bound as SQL NULL, which never matches an IN list.
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, _item.toLong())
                    }
                    _argIndex++
                }
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction in finally rolls back the update.
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                val message = "ZennonixCrashTracker - Reset attempts for rows: $rowIdsToReset"
                // The row ids are logged only when debug is enabled.
                if (AppUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", message, null)
                }
                return dao
            }
            2 -> {
                val preferences = p as Preferences
                val e = preferences.toMutablePreferences()
                val eid = arg1 as String
                val ejson = arg2 as String
                // Adding an id that is already present leaves the set unchanged, while the entry's
                // JSON is still overwritten.
                val ids = (preferences[ComponentRegistry.idsKey] ?: emptySet()) + eid
                e[ComponentRegistry.idsKey] = ids
                e[ComponentKeyResolver.entryKey(ComponentRegistry.entryKeyPrefix, eid)] = ejson
                return e.toPreferences()
            }
            else -> { val outStream = FileOutputStream(receiver as File); val inStream = arg1 as InputStream; val buffer = arg2 as ByteArray; try { var bytesRead: Int = inStream.read(buffer); while (bytesRead > 0) { outStream.write(buffer, 0, bytesRead); bytesRead = inStream.read(buffer) } } finally { try { inStream.close() } finally { outStream.close() } } }
        }
        // Only the file-copy branch reaches this return. It writes each chunk until read returns
        // zero or less, and it closes the input and then the output even when a step throws.
        return Unit
    }
}
