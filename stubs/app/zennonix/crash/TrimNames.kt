// The names the crash SDK's trim of a session's stats (the tree's TrimNonFatalStatsLambda.kt) gives the tree's DAO tasks,
// and stand-ins for the SDK core's pieces it calls that the tree lacks or leaves out (the SDK core can't be had): the
// non-fatal limit, the ANR DAO (AppticsDB.E()) and its update of the rows' last attempt, and the non-fatal DAO's
// upsert that the tree's NonFatalStatsUpdateTask hands its rows to. The tree's ANR DAO and task, DatabaseAccess.kt and
// AnrStatsRetryTask.java (kind 1), stay left out: DatabaseAccess needs the tree's EntityInsertionAdapter (left out: the
// SDK's device, engagement and push rows it binds are missing) and AttachmentDao (missing).
package app.zennonix.crash

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.data.SqlPlaceholders
import java.util.concurrent.Callable
import l7.f0_2

/** The tree's StatsQueryCallable (id 0: the rows as a list of nullable ints). */
internal typealias NonFatalStatsQueryCallable = StatsQueryCallable

/** The tree's NonFatalStatsUpdateTask (kind 0: the rows deleted). */
internal typealias NonFatalStatsCallable = NonFatalStatsUpdateTask

/** The SDK core's setting of how many non-fatals a session keeps (missing with the SDK core); the trim's own example has 10. */
internal val CrashSyncManager.nonFatalStatsLimit: Int get() = 10

/** The SDK core's ANR DAO (ANRStats) on the stats store. */
internal class AnrStatsDao(@JvmField val database: f0_2)

/** The ANR DAO's update of the given rows' last attempt time (kind 1, the one the trim makes), in the caller's transaction. */
internal class AnrStatsSessionCallable(
    private val dao: AnrStatsDao,
    private val rowIds: List<Int?>,
    private val timestamp: Long,
    kind: Int
) : Callable<Unit> {
    override fun call() {
        val sql = StringBuilder("UPDATE ANRStats SET lastAttemptTimestamp = ? WHERE rowId IN (")
        SqlPlaceholders.appendPlaceholders(rowIds.size, sql)
        val statement = dao.database.compileStatement(sql.append(")").toString())
        statement.bindLong(1, timestamp)
        rowIds.forEachIndexed { i, id -> if (id == null) statement.bindNull(i + 2) else statement.bindLong(i + 2, id.toLong()) }
        statement.executeUpdateDelete()
    }
}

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
