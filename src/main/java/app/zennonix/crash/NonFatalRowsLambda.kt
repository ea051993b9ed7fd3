/*
 * Handles two unrelated jobs selected by kind: writing registrar entries into a component editor,
 * or running a blocking Room query that maps NonFatalStats rows to objects. The list is untyped,
 * so each path casts its items: to registrars on the editor path and to nullable Ints on the query
 * path.
 */
package app.zennonix.crash

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import app.state.ComponentEditor
import app.state.ComponentKey
import app.state.ComponentKeyResolver
import app.state.ComponentRegistrar
import com.zoho.apptics.core.AppticsDB
import licenses.AccessRequestWidget

// Kind 0 loads the NonFatalStats rows for the given row ids; any other kind
// stores the registrars' provider names in the editor.
class NonFatalRowsLambda(val errorLog: ArrayList<*>, val kind: Int) {
    /**
     * Returns the editor's commit result on one path and an ArrayList<NonFatalStats> on the other.
     * A receiver of the wrong type fails its cast with ClassCastException.
     */
    suspend operator fun invoke(receiver: Any?): Any? {
        if (kind != 0) {
            val res = (receiver as ComponentEditor).edit()
            // STATE holds a set of class names, so registrars of the same class collapse into one
            // entry.
            res.put(
                key = ComponentKey.STATE,
                value = errorLog.map { (it as ComponentRegistrar).javaClass.name }.toSet()
            )
            errorLog.forEach {
                // canonicalName is null for anonymous or local classes. That throws
                // IllegalArgumentException and stops the edit before commit is reached.
                val receiverName = (it as ComponentRegistrar).javaClass.canonicalName
                    ?: throw IllegalArgumentException("no receiver name")
                // Every registrar's key is given the same value: the class name of
                // AccessRequestWidget.
                res.putString(ComponentKeyResolver.keyFor(receiverName), AccessRequestWidget().javaClass.canonicalName ?: throw IllegalArgumentException("no provider name"))
            }
            return res.commit()
        }

        val database = (receiver as AppticsDB).L().database
        // Builds one IN clause with a placeholder per id. For ids [4, 9] the SQL becomes SELECT *
        // FROM NonFatalStats WHERE rowId IN (?,?).
        val builder = StringBuilder("SELECT * FROM NonFatalStats WHERE rowId IN (")
        val size = errorLog.size
        StringUtil.appendPlaceholders(builder, size)
        val sql = builder.append(")").toString()
        val query = RoomSQLiteQuery.acquire(sql, size)
        // SQLite bind positions start at 1, so each item binds at its list position plus one.
        var index = 1
        for (item in errorLog) {
            // A null id is bound as SQL NULL. Under IN, NULL matches no row.
            val rowId = item as Int?
            if (rowId == null) {
                query.bindNull(index)
            } else {
                query.bindLong(index, rowId.toLong())
            }
            index++
        }
        // Room throws here if the caller is inside a suspending transaction, which guards this
        // blocking cursor read.
        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // Columns are looked up by name once, so the loop does not depend on column order. A
            // missing column throws IllegalArgumentException.
            val deviceRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId")
            val userRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userRowId")
            val sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId")
            val rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId")
            val nonFatalJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nonFatalJson")
            val syncFailedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter")
            val sessionStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStartTime")
            val retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount")
            val firstAttemptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAttemptTimestamp")
            val lastAttemptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAttemptTimestamp")
            val rows = ArrayList<NonFatalStats>(cursor.count)
            while (cursor.moveToNext()) {
                val deviceRowId = cursor.getInt(deviceRowIdIndex)
                val userRowId = cursor.getInt(userRowIdIndex)
                val sessionId = cursor.getLong(sessionIdIndex)
                // The constructor order is sessionId, deviceRowId, userRowId, which differs from
                // the column-lookup order above.
                val row = NonFatalStats(sessionId, deviceRowId, userRowId)
                row.rowId = cursor.getInt(rowIdIndex)
                val nonFatalJson: String? = if (cursor.isNull(nonFatalJsonIndex)) {
                    null
                } else {
                    cursor.getString(nonFatalJsonIndex)
                }
                // Every stored row must have a non-null nonFatalJson. A NULL value makes !! throw
                // NullPointerException, though the finally block still cleans up.
                row.nonFatalJson = nonFatalJson!!
                row.syncFailedCounter = cursor.getInt(syncFailedCounterIndex)
                row.sessionStartTime = cursor.getLong(sessionStartTimeIndex)
                row.retryCount = cursor.getInt(retryCountIndex)
                row.firstAttemptTimestamp = cursor.getLong(firstAttemptIndex)
                row.lastAttemptTimestamp = cursor.getLong(lastAttemptIndex)
                rows.add(row)
            }
            return rows
        } finally {
            // Runs on both success and exception. release returns the query to Room's shared pool,
            // so it must not be used after this.
            cursor.close()
            query.release()
        }
    }
}
