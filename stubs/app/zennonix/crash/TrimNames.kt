// The names the crash SDK's trim of a session's stats (the tree's TrimNonFatalStatsLambda.kt) gives the tree's DAO tasks
// (the ANR DAO AppticsDB.E() is the tree's DatabaseAccess), and stand-ins for the SDK core's pieces it calls that the
// tree lacks (the SDK core can't be had): the non-fatal limit and the non-fatal DAO's upsert that the tree's
// NonFatalStatsUpdateTask hands its rows to.
package app.zennonix.crash

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import l7.f0_2

/** The tree's StatsQueryCallable (id 0: the rows as a list of nullable ints). */
internal typealias NonFatalStatsQueryCallable = StatsQueryCallable

/** The tree's NonFatalStatsUpdateTask (kind 0: the rows deleted). */
internal typealias NonFatalStatsCallable = NonFatalStatsUpdateTask

/** The SDK core's setting of how many non-fatals a session keeps (missing with the SDK core); the trim's own example has 10. */
internal val CrashSyncManager.nonFatalStatsLimit: Int get() = 10

/** The tree's AnrStatsRetryTask (kind 1: the rows' last attempt time). */
internal typealias AnrStatsSessionCallable = AnrStatsRetryTask

/** The non-fatal DAO's upsert (the tree's NonFatalStatDao has none): each row written whole, one of the same rowId replaced. */
internal class NonFatalStatsUpsert(private val database: f0_2) {
    fun applyAll(rows: List<*>) {
        val db = database.openHelper.writableDatabase
        for (row in rows) {
            row as NonFatalStats
            val values = ContentValues()
            if (row.rowId != 0) values.put("rowId", row.rowId)
            values.put("deviceRowId", row.deviceRowId)
            values.put("userRowId", row.userRowId)
            values.put("sessionId", row.sessionId)
            values.put("nonFatalJson", row.nonFatalJson)
            values.put("syncFailedCounter", row.syncFailedCounter)
            values.put("sessionStartTime", row.sessionStartTime)
            values.put("retryCount", row.retryCount)
            values.put("firstAttemptTimestamp", row.firstAttemptTimestamp)
            values.put("lastAttemptTimestamp", row.lastAttemptTimestamp)
            db.insert("NonFatalStats", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }
}

internal val NonFatalStatDao.upsertAdapter get() = NonFatalStatsUpsert(database)
