/*
 * Runs a Room query against `dao.database` and turns its cursor into a result shaped by
 * `execKind`. Mode 0 gives a list of CrashRecord, 1 gives one CrashStats or null, 2 gives a list
 * of CrashStats, and any other value gives one nullable Int. Every branch obtains its cursor from
 * `v7_2.f` and, in a finally block, closes the cursor and then calls `v()` on the statement. Both
 * steps therefore run whether mapping returns or throws.
 */
package app.zennonix.crash

import androidx.room.util.getColumnIndexOrThrow
import app.data.v7_2
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

internal class CrashQueryCallable(
    val dao: CrashStatDao,
    val _statement: RoomSQLiteQuery,
    val execKind: Int
) : Callable<Any?> {
    override fun call(): Any? {
        when (execKind) {
            0 -> {
                val _cursor = v7_2.f(dao.database, _statement)
                try {
                    // The list is presized to the row count, so it does not grow while rows are
                    // added.
                    val _result = ArrayList<CrashRecord>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _tmpDeviceRowId: Int
                        // Columns are read by position, so the query must return device row id,
                        // user row id and the timestamp as its first three columns, in that order.
                        _tmpDeviceRowId = _cursor.getInt(0)
                        val _tmpUserRowId: Int
                        _tmpUserRowId = _cursor.getInt(1)
                        val _tmpFirstSeenTimestamp: Long
                        _tmpFirstSeenTimestamp = _cursor.getLong(2)
                        // The constructor takes the timestamp first and the two ids after it,
                        // which is not the cursor's column order.
                        _result.add(CrashRecord(_tmpFirstSeenTimestamp, _tmpDeviceRowId, _tmpUserRowId))
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Runs after the cursor is closed, on both the normal and the exceptional
                    // path.
                    _statement.v()
                }
            }
            2 -> {
                val _cursor = v7_2.f(dao.database, _statement)
                try {
                    // Indices are looked up by name once, before the loop. A result lacking any of
                    // these nine columns throws here, before any row is read.
                    val _cursorIndexOfDeviceRowId = getColumnIndexOrThrow(_cursor, "deviceRowId")
                    val _cursorIndexOfUserRowId = getColumnIndexOrThrow(_cursor, "userRowId")
                    val _cursorIndexOfRowId = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfCrashJson = getColumnIndexOrThrow(_cursor, "crashJson")
                    val _cursorIndexOfSyncFailedCounter =
                        getColumnIndexOrThrow(_cursor, "syncFailedCounter")
                    val _cursorIndexOfSessionStartTime = getColumnIndexOrThrow(_cursor, "sessionStartTime")
                    val _cursorIndexOfRetryCount = getColumnIndexOrThrow(_cursor, "retryCount")
                    val _cursorIndexOfFirstAttemptTimestamp =
                        getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp")
                    val _cursorIndexOfLastAttemptTimestamp =
                        getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp")
                    val _result = ArrayList<CrashStats>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: CrashStats
                        val _tmpDeviceRowId: Int
                        _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId)
                        val _tmpUserRowId: Int
                        _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId)
                        // Only the two ids go through the constructor; every other field is
                        // assigned afterwards as a property.
                        _item = CrashStats(_tmpDeviceRowId, _tmpUserRowId)
                        _item.rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpCrashJson: String?
                        if (_cursor.isNull(_cursorIndexOfCrashJson)) {
                            _tmpCrashJson = null
                        } else {
                            _tmpCrashJson = _cursor.getString(_cursorIndexOfCrashJson)
                        }
                        // A NULL crashJson makes `!!` throw NullPointerException, which ends the
                        // whole query rather than skipping that row.
                        _item.crashJson = _tmpCrashJson!!
                        _item.syncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter)
                        _item.sessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime)
                        _item.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                        _item.firstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp)
                        _item.lastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.v()
                }
            }
            1 -> {
                // Same column lookup as mode 2, but only one row is mapped.
                val _cursor = v7_2.f(dao.database, _statement)
                try {
                    val _cursorIndexOfDeviceRowId = getColumnIndexOrThrow(_cursor, "deviceRowId")
                    val _cursorIndexOfUserRowId = getColumnIndexOrThrow(_cursor, "userRowId")
                    val _cursorIndexOfRowId = getColumnIndexOrThrow(_cursor, "rowId")
                    val _cursorIndexOfCrashJson = getColumnIndexOrThrow(_cursor, "crashJson")
                    val _cursorIndexOfSyncFailedCounter =
                        getColumnIndexOrThrow(_cursor, "syncFailedCounter")
                    val _cursorIndexOfSessionStartTime = getColumnIndexOrThrow(_cursor, "sessionStartTime")
                    val _cursorIndexOfRetryCount = getColumnIndexOrThrow(_cursor, "retryCount")
                    val _cursorIndexOfFirstAttemptTimestamp =
                        getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp")
                    val _cursorIndexOfLastAttemptTimestamp =
                        getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp")
                    val _result: CrashStats?
                    if (_cursor.moveToFirst()) {
                        val _tmpDeviceRowId: Int
                        _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId)
                        val _tmpUserRowId: Int
                        _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId)
                        _result = CrashStats(_tmpDeviceRowId, _tmpUserRowId)
                        _result.rowId = _cursor.getInt(_cursorIndexOfRowId)
                        val _tmpCrashJson: String?
                        if (_cursor.isNull(_cursorIndexOfCrashJson)) {
                            _tmpCrashJson = null
                        } else {
                            _tmpCrashJson = _cursor.getString(_cursorIndexOfCrashJson)
                        }
                        // As in mode 2, a NULL crashJson here throws instead of returning null.
                        _result.crashJson = _tmpCrashJson!!
                        _result.syncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter)
                        _result.sessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime)
                        _result.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                        _result.firstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp)
                        _result.lastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp)
                    } else {
                        _result = null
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
                    val _result: Int?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getInt(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.v()
                }
            }
        }
    }
}
