/*
 * Runs a Room query against `dao.database` and shapes the cursor by `id`. Mode 0 gives a list of
 * nullable Ints from column 0, and mode 1 gives a list of CrashRecord from the first three
 * positional columns. Any other value maps the first row to a NonFatalStats or returns null. Each
 * branch closes the cursor and calls `v()` on the statement in a finally block, so both happen
 * even when mapping throws.
 */
package app.zennonix.crash

import androidx.room.util.getColumnIndexOrThrow
import app.data.v7_2
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

internal class StatsQueryCallable(
    val dao: NonFatalStatDao,
    val _statement: RoomSQLiteQuery,
    val id: Int
) : Callable<Any?> {
    override fun call(): Any? {
        when (id) {
            0 -> {
                val _cursor = v7_2.f(dao.database, _statement)
                try {
                    // Entries are nullable, so a NULL cell is stored as null rather than a number,
                    // and the list holds one entry per row.
                    val _result = ArrayList<Int?>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: Int?
                        if (_cursor.isNull(0)) {
                            _item = null
                        } else {
                            _item = _cursor.getInt(0)
                        }
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.v()
                }
            }
            1 -> {
                val _cursor = v7_2.f(dao.database, _statement)
                try {
                    val _result = ArrayList<CrashRecord>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _tmpDeviceRowId: Int
                        // Positional reads: the query must return device row id, user row id and
                        // the timestamp as its first three columns.
                        _tmpDeviceRowId = _cursor.getInt(0)
                        val _tmpUserRowId: Int
                        _tmpUserRowId = _cursor.getInt(1)
                        val _tmpFirstSeenTimestamp: Long
                        _tmpFirstSeenTimestamp = _cursor.getLong(2)
                        // The timestamp goes first in the constructor, ahead of the two ids.
                        _result.add(CrashRecord(_tmpFirstSeenTimestamp, _tmpDeviceRowId, _tmpUserRowId))
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.v()
                }
            }
            else -> {
                val _cursor = v7_2.f(dao.database, _statement)
                try {
                    // Ten columns are resolved by name before any row is read; a result missing
                    // any of them throws here.
                    val _cursorIndexOfDeviceRowId = getColumnIndexOrThrow(_cursor, "deviceRowId")
                    val _cursorIndexOfUserRowId = getColumnIndexOrThrow(_cursor, "userRowId")
                    val _cursorIndexOfSessionId = getColumnIndexOrThrow(_cursor, "sessionId")
                    val _cursorIndexOfRowId = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfNonFatalJson = getColumnIndexOrThrow(_cursor, "nonFatalJson")
                    val _cursorIndexOfSyncFailedCounter =
                        getColumnIndexOrThrow(_cursor, "syncFailedCounter")
                    val _cursorIndexOfSessionStartTime =
                        getColumnIndexOrThrow(_cursor, "sessionStartTime")
                    val _cursorIndexOfRetryCount = getColumnIndexOrThrow(_cursor, "retryCount")
                    val _cursorIndexOfFirstAttemptTimestamp =
                        getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp")
                    val _cursorIndexOfLastAttemptTimestamp =
                        getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp")
                    val _result: NonFatalStats?
                    if (_cursor.moveToFirst()) {
                        val _tmpDeviceRowId: Int
                        _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId)
                        val _tmpUserRowId: Int
                        _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId)
                        val _tmpSessionId: Long
                        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId)
                        // Session id, device id and user id go to the constructor in that order;
                        // the remaining fields are set afterwards.
                        _result = NonFatalStats(_tmpSessionId, _tmpDeviceRowId, _tmpUserRowId)
                        _result.rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpNonFatalJson: String?
                        if (_cursor.isNull(_cursorIndexOfNonFatalJson)) {
                            _tmpNonFatalJson = null
                        } else {
                            _tmpNonFatalJson = _cursor.getString(_cursorIndexOfNonFatalJson)
                        }
                        // A NULL nonFatalJson makes `!!` throw NullPointerException, ending the
                        // query instead of returning null.
                        _result.nonFatalJson = _tmpNonFatalJson!!
                        _result.syncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter)
                        _result.sessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime)
                        _result.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                        _result.firstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp)
                        _result.lastAttemptTimestamp =
                            _cursor.getLong(_cursorIndexOfLastAttemptTimestamp)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Runs after the cursor is closed, whether the branch returned normally or
                    // threw.
                    _statement.v()
                }
            }
        }
    }
}
