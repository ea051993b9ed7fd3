// Stand-in for the vendor SDK core's Room query bodies over the crash and non-fatal tables of the SDK's schema in the
// stats store, analytics.SdkStatsDatabase (the core's generated DAOs can't be had): a count, or the
// (deviceRowId, userRowId, firstAttemptTimestamp) groups the sync sends together, for the tree's hub
// app/analytics/StatsDbTask (cases 8-10); and the queries the tree's CrashTracker runs in its runWithContext blocks
// on those tables: its groups and count are those cases, a group's next non-fatal the tree's NonFatalStatDao's. A
// record is kept under its session's start time (the seven-day purge reads it); the tracker's retry count
// (CrashStats.retryCount, NonFatalStatsRecord.state) and its first and last seen times are the row's retryCount,
// firstAttemptTimestamp and lastAttemptTimestamp; a failed upload counts in syncFailedCounter.
package app.zennonix.crash

import analytics.ZennonixSessionBase
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteDatabase
import app.analytics.StatsDbTask
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import com.zoho.apptics.core.AppticsDB
import java.util.Calendar
import java.util.concurrent.Callable
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

private fun read(db: RoomDatabase, sql: RoomSQLiteQuery, count: Boolean): Any? = query(db, sql, false, null).use { c ->
    try {
        if (count) (if (c.moveToFirst()) c.getInt(0) else 0)
        else ArrayList<CrashRecord>().apply { while (c.moveToNext()) add(CrashRecord(c.getLong(2), c.getInt(0), c.getInt(1))) }
    } finally {
        sql.release()
    }
}

class CrashStatsQuery(private val dao: analytics.CrashStatDao, private val sql: RoomSQLiteQuery, private val mode: Int) : Callable<Any?> {
    override fun call(): Any? = read(dao.database, sql, mode == 3)
}

internal class NonFatalStatsQuery(private val dao: NonFatalStatDao, private val sql: RoomSQLiteQuery, private val mode: Int) : Callable<Any?> {
    override fun call(): Any? = read(dao.database, sql, mode == 3)
}

private val AppticsDB.statsDb: SupportSQLiteDatabase get() = G().database.openHelper.writableDatabase

@Suppress("UNCHECKED_CAST")
private suspend fun AppticsDB.groups(case: Int) = StatsDbTask(case)(this) as List<CrashRecord>

private fun AppticsDB.nextCrash(group: CrashRecord, afterRowId: Int): CrashRow? = statsDb.query(
    "SELECT rowId, crashJson FROM CrashStats WHERE deviceRowId = ? AND userRowId = ? AND firstAttemptTimestamp = ? AND rowId > ? ORDER BY rowId LIMIT 1",
    arrayOf(group.deviceRowId, group.userRowId, group.timestampMillis, afterRowId)
).use { if (it.moveToFirst()) CrashRow(it.getInt(0), it.getString(1)) else null }

private suspend fun AppticsDB.nextNonFatal(group: CrashRecord, afterRowId: Int) =
    L().getNonFatalStat(group.deviceRowId, group.userRowId, afterRowId, group.timestampMillis) as NonFatalStats?

private suspend fun AppticsDB.insert(table: String, sessionStartTime: Long, values: ContentValues) {
    values.put("deviceRowId", CrashTables.deviceRowId?.invoke() ?: return)
    values.put("userRowId", -1)
    values.put("sessionStartTime", sessionStartTime)
    values.put("lastAttemptTimestamp", sessionStartTime)
    for (column in listOf("syncFailedCounter", "retryCount", "firstAttemptTimestamp")) values.put(column, 0)
    statsDb.insert(table, SQLiteDatabase.CONFLICT_ABORT, values)
}

/** A sent batch's rows go; a failed upload counts against them, and a row that failed three times is dropped. */
private fun AppticsDB.handleSynced(table: String, response: ApiResponse, rowIds: List<Int>) {
    if (response.success) {
        for (rowId in rowIds) statsDb.delete(table, "rowId = ?", arrayOf(rowId))
        return
    }
    if (response.status == FailureReason.UNKNOWN_HOST) return
    for (rowId in rowIds) statsDb.execSQL("UPDATE $table SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId = ?", arrayOf(rowId))
    statsDb.delete(table, "syncFailedCounter >= ?", arrayOf(3))
}

/** Drops the records of sessions older than the cutoff; the sync's lock, which its caller (CrashSyncTask) holds, keeps other syncs off. */
private fun AppticsDB.clearOld(table: String, calendar: Calendar) =
    statsDb.delete(table, "sessionStartTime < ? AND sessionStartTime != 0", arrayOf(calendar.timeInMillis))

internal suspend fun AppticsDB.getUnsyncedCrashCount() = StatsDbTask(8)(this) as Int?

internal suspend fun AppticsDB.getUnsyncedCrashGroups() = groups(9)

internal suspend fun AppticsDB.getUnsyncedNonFatalGroups() = groups(10)

internal fun AppticsDB.getFirstCrash(group: CrashRecord) = nextCrash(group, 0)

internal fun AppticsDB.getNextCrash(row: CrashRow?, group: CrashRecord) = nextCrash(group, row!!.rowId)

internal suspend fun AppticsDB.getFirstNonFatal(group: CrashRecord) = nextNonFatal(group, 0)

internal suspend fun AppticsDB.getNextNonFatal(row: NonFatalStats?, group: CrashRecord) = nextNonFatal(group, row!!.rowId)

internal fun AppticsDB.clearOldCrashes(calendar: Calendar, syncLock: Mutex) = clearOld("CrashStats", calendar)

internal fun AppticsDB.clearOldNonFatals(calendar: Calendar, syncLock: Mutex) = clearOld("NonFatalStats", calendar)

internal fun AppticsDB.handleSyncedCrashes(response: ApiResponse, rowIds: ArrayList<Int>, tracker: CrashTracker) =
    handleSynced("CrashStats", response, rowIds)

internal fun AppticsDB.handleSyncedNonFatals(response: ApiResponse, rowIds: ArrayList<Int>, tracker: CrashTracker) =
    handleSynced("NonFatalStats", response, rowIds)

internal suspend fun AppticsDB.insertNonFatal(sessionStartTime: Long, statJson: JSONObject) =
    insert("NonFatalStats", sessionStartTime, ContentValues().apply {
        put("sessionId", sessionStartTime)
        put("nonFatalJson", statJson.toString())
    })

internal suspend fun AppticsDB.insertException(exceptionJson: JSONObject, isCrash: Boolean) =
    insert("CrashStats", ZennonixSessionBase.sessionStartTime, ContentValues().apply { put("crashJson", exceptionJson.toString()) })

internal fun AppticsDB.getCrashes(rowIds: List<Int>): List<CrashStats> = rowIds.mapNotNull { rowId ->
    statsDb.query("SELECT deviceRowId, userRowId, retryCount, firstAttemptTimestamp, lastAttemptTimestamp FROM CrashStats WHERE rowId = ?", arrayOf(rowId)).use {
        if (!it.moveToFirst()) return@use null
        CrashStats(it.getInt(0), it.getInt(1)).apply {
            retryCount = it.getInt(2)
            lastUploadMillis = it.getLong(3)
            lastSeenMillis = it.getLong(4)
            CrashTables.handedOut[this] = rowId
        }
    }
}

internal fun AppticsDB.updateCrashes(stats: List<CrashStats>) {
    for (row in stats) statsDb.execSQL("UPDATE CrashStats SET retryCount = ?, firstAttemptTimestamp = ? WHERE rowId = ?", arrayOf(row.retryCount, row.lastUploadMillis, CrashTables.handedOut.remove(row)))
}

internal fun AppticsDB.getNonFatals(rowIds: List<Int>): List<NonFatalStatsRecord> = rowIds.mapNotNull { rowId ->
    statsDb.query("SELECT sessionId, deviceRowId, userRowId, retryCount, firstAttemptTimestamp, lastAttemptTimestamp FROM NonFatalStats WHERE rowId = ?", arrayOf(rowId)).use {
        if (!it.moveToFirst()) return@use null
        NonFatalStatsRecord(it.getLong(0), it.getInt(1), it.getInt(2)).apply {
            state = it.getInt(3)
            firstSeenTimestamp = it.getLong(4)
            lastSeenTimestamp = it.getLong(5)
            CrashTables.handedOut[this] = rowId
        }
    }
}

internal fun AppticsDB.updateNonFatals(stats: List<NonFatalStatsRecord>) {
    for (row in stats) statsDb.execSQL("UPDATE NonFatalStats SET retryCount = ?, firstAttemptTimestamp = ? WHERE rowId = ?", arrayOf(row.state, row.firstSeenTimestamp, CrashTables.handedOut.remove(row)))
}
