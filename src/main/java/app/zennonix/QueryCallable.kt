/*
 * Runs one prepared query against the database held by a DaoProvider and turns the result into a
 * value, with queryKind choosing how. Kinds 0, 1 and 2 build a CrashRecord from the first row
 * through three private mappers that do the same work; other kinds return the first column of the
 * first row as a nullable Int. Each path opens a cursor with DbUtil.query and reads at most one
 * row. In a finally block it closes the cursor and then releases _statement, so the statement is
 * released after every call, whether it returns or throws.
 */
package app.zennonix

import android.database.Cursor
import app.data.CursorUtil
import app.data.DbUtil
import java.util.concurrent.Callable
import room.RoomSqlQuery

/**
 * Implements Callable so the query can be handed to any caller that invokes call(); the result
 * type is Any? because the kinds return different types.
 */
class QueryCallable(
    val daoProvider: DaoProvider,
    val _statement: RoomSqlQuery,
    val queryKind: Int
) : Callable<Any?> {

    /**
     * Maps the first row of the query to a CrashRecord, or returns null when the query yields no
     * rows; any rows after the first are never read.
     */
    private fun encodeKeyRef(): CrashRecord? {
        val _cursor: Cursor = DbUtil.query(daoProvider.__db, _statement)
        try {
            // Column positions are looked up by name once, before the cursor moves, so the mapping
            // does not depend on the order of columns in the SQL.
            val _cursorIndexOfDeviceRowId: Int = CursorUtil.indexOf(_cursor, "deviceRowId")
            val _cursorIndexOfUserRowId: Int = CursorUtil.indexOf(_cursor, "userRowId")
            val _cursorIndexOfRowId: Int = CursorUtil.indexOf(_cursor, "rowId")
            val _cursorIndexOfSessionStartTime: Int = CursorUtil.indexOf(_cursor, "sessionStartTime")
            val _cursorIndexOfStatsJson: Int = CursorUtil.indexOf(_cursor, "statsJson")
            val _cursorIndexOfSyncFailedCounter: Int = CursorUtil.indexOf(_cursor, "syncFailedCounter")
            val _cursorIndexOfRetryCount: Int = CursorUtil.indexOf(_cursor, "retryCount")
            val _cursorIndexOfFirstAttemptTimestamp: Int = CursorUtil.indexOf(_cursor, "firstAttemptTimestamp")
            val _cursorIndexOfLastAttemptTimestamp: Int = CursorUtil.indexOf(_cursor, "lastAttemptTimestamp")
            val _result: CrashRecord?
            if (_cursor.moveToFirst()) {
                // deviceRowId and userRowId are read first because CrashRecord takes them as
                // constructor arguments; the remaining columns are set on the built object as
                // properties.
                val _tmpDeviceRowId: Int
                _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId)
                val _tmpUserRowId: Int
                _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId)
                _result = CrashRecord(_tmpDeviceRowId, _tmpUserRowId)
                _result.rowId = _cursor.getInt(_cursorIndexOfRowId)
                _result.sessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime)
                val _tmpStatsJson: String?
                if (_cursor.isNull(_cursorIndexOfStatsJson)) {
                    _tmpStatsJson = null
                } else {
                    _tmpStatsJson = _cursor.getString(_cursorIndexOfStatsJson)
                }
                // A NULL statsJson makes this !! throw a NullPointerException out of call, after
                // the finally block has still closed the cursor and released the statement.
                _result.statsJson = _tmpStatsJson!!
                _result.syncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter)
                _result.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                _result.firstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp)
                _result.lastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed before the statement is released, both on the normal return and
            // on any exception.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Same row-to-CrashRecord mapping as encodeKeyRef; which row it returns depends only on the
     * SQL in _statement, not on this method.
     */
    private fun logTimer(): CrashRecord? {
        val _cursor: Cursor = DbUtil.query(daoProvider.__db, _statement)
        try {
            val _cursorIndexOfDeviceRowId: Int = CursorUtil.indexOf(_cursor, "deviceRowId")
            val _cursorIndexOfUserRowId: Int = CursorUtil.indexOf(_cursor, "userRowId")
            val _cursorIndexOfRowId: Int = CursorUtil.indexOf(_cursor, "rowId")
            val _cursorIndexOfSessionStartTime: Int = CursorUtil.indexOf(_cursor, "sessionStartTime")
            val _cursorIndexOfStatsJson: Int = CursorUtil.indexOf(_cursor, "statsJson")
            val _cursorIndexOfSyncFailedCounter: Int = CursorUtil.indexOf(_cursor, "syncFailedCounter")
            val _cursorIndexOfRetryCount: Int = CursorUtil.indexOf(_cursor, "retryCount")
            val _cursorIndexOfFirstAttemptTimestamp: Int = CursorUtil.indexOf(_cursor, "firstAttemptTimestamp")
            val _cursorIndexOfLastAttemptTimestamp: Int = CursorUtil.indexOf(_cursor, "lastAttemptTimestamp")
            val _result: CrashRecord?
            if (_cursor.moveToFirst()) {
                val _tmpDeviceRowId: Int
                _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId)
                val _tmpUserRowId: Int
                _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId)
                _result = CrashRecord(_tmpDeviceRowId, _tmpUserRowId)
                _result.rowId = _cursor.getInt(_cursorIndexOfRowId)
                _result.sessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime)
                val _tmpStatsJson: String?
                if (_cursor.isNull(_cursorIndexOfStatsJson)) {
                    _tmpStatsJson = null
                } else {
                    _tmpStatsJson = _cursor.getString(_cursorIndexOfStatsJson)
                }
                _result.statsJson = _tmpStatsJson!!
                _result.syncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter)
                _result.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                _result.firstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp)
                _result.lastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Same mapping again, used for queryKind 2; a change to the CrashRecord columns has to be made
     * in all three mappers.
     */
    private fun deviceIdRef(): CrashRecord? {
        val _cursor: Cursor = DbUtil.query(daoProvider.__db, _statement)
        try {
            val _cursorIndexOfDeviceRowId: Int = CursorUtil.indexOf(_cursor, "deviceRowId")
            val _cursorIndexOfUserRowId: Int = CursorUtil.indexOf(_cursor, "userRowId")
            val _cursorIndexOfRowId: Int = CursorUtil.indexOf(_cursor, "rowId")
            val _cursorIndexOfSessionStartTime: Int = CursorUtil.indexOf(_cursor, "sessionStartTime")
            val _cursorIndexOfStatsJson: Int = CursorUtil.indexOf(_cursor, "statsJson")
            val _cursorIndexOfSyncFailedCounter: Int = CursorUtil.indexOf(_cursor, "syncFailedCounter")
            val _cursorIndexOfRetryCount: Int = CursorUtil.indexOf(_cursor, "retryCount")
            val _cursorIndexOfFirstAttemptTimestamp: Int = CursorUtil.indexOf(_cursor, "firstAttemptTimestamp")
            val _cursorIndexOfLastAttemptTimestamp: Int = CursorUtil.indexOf(_cursor, "lastAttemptTimestamp")
            val _result: CrashRecord?
            if (_cursor.moveToFirst()) {
                val _tmpDeviceRowId: Int
                _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId)
                val _tmpUserRowId: Int
                _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId)
                _result = CrashRecord(_tmpDeviceRowId, _tmpUserRowId)
                _result.rowId = _cursor.getInt(_cursorIndexOfRowId)
                _result.sessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime)
                val _tmpStatsJson: String?
                if (_cursor.isNull(_cursorIndexOfStatsJson)) {
                    _tmpStatsJson = null
                } else {
                    _tmpStatsJson = _cursor.getString(_cursorIndexOfStatsJson)
                }
                _result.statsJson = _tmpStatsJson!!
                _result.syncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter)
                _result.retryCount = _cursor.getInt(_cursorIndexOfRetryCount)
                _result.firstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp)
                _result.lastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // Kinds 0 to 2 read a single CrashRecord row; any other kind reads a single nullable Int.
    override fun call(): Any? {
        // The branch is chosen by queryKind alone; for example kind 1 calls logTimer, while kind 3
        // or -1 both fall to the Int branch.
        return when (queryKind) {
            0 -> encodeKeyRef()

            1 -> logTimer()

            2 -> deviceIdRef()

            else -> {
                // Reads only column 0 of the first row: an empty result and a row whose first
                // column is NULL both give null, so callers cannot tell them apart from the return
                // value.
                val _cursor: Cursor = DbUtil.query(daoProvider.__db, _statement)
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
                    // Released here just as in the mappers, so every kind ends with the statement
                    // released.
                    _statement.release()
                }
            }
        }
    }

}
