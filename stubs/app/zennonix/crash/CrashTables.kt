// Stand-in for the crash SDK core's crash tables (its Room database with the CrashStats and NonFatalStats DAOs is
// missing with the SDK core): the queries the tree's CrashTracker runs in its runWithContext blocks (on the SDK's
// store, AppticsDB), kept in a SQLite file of their own, zennonix_crash.db, and the session runner's upload of a batch (exceptions), which the tree's ZennonixSessionRunner lacks.
// A record is kept under the device row id of the core's stored device config and no user (the app's tracking levels
// are all without personal data); a batch is posted to the stand-in backend's /zennonix/crash.
package app.zennonix.crash

import analytics.ZennonixBackend
import analytics.ZennonixStorage
import analytics.createCompressedJwt
import analytics.runWithContext as runOnStore
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import app.zennonix.session.ZennonixSessionRunner
import appcontext.AppContextHolder
import com.zoho.apptics.core.AppticsDB
import java.util.Calendar
import java.util.Collections
import java.util.IdentityHashMap
import kotlinx.coroutines.sync.Mutex
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject

/** A stored crash as the sync reads it back. */
internal class CrashRow(val rowId: Int, val crashJson: String)

/** A stored non-fatal as the sync reads it back. */
internal class NonFatalStats(val sessionId: Long, val deviceRowId: Int, val userRowId: Int) {
    var rowId = 0
    var nonFatalJson = ""
    var syncFailedCounter = 0
    var sessionStartTime = 0L
    var retryCount = 0
    var firstAttemptTimestamp = 0L
    var lastAttemptTimestamp = 0L
}

/**
 * The storage's run of a block on the SDK's store, in the form the crash tracker writes its blocks in (with the store
 * as receiver; the storage's own takes it as the parameter, as the user manager's blocks do).
 */
internal suspend fun <T> ZennonixStorage.runWithContext(block: suspend AppticsDB.() -> T): T? = runOnStore(block)

/** The crash tables' file; deviceRowId gives the device row id a new record is kept under (set by the crash module). */
internal object CrashTables {
    @Volatile
    var deviceRowId: (suspend () -> Int?)? = null

    val helper by lazy {
        object : SQLiteOpenHelper(AppContextHolder.context, "zennonix_crash.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE CrashStats (rowId INTEGER PRIMARY KEY AUTOINCREMENT, deviceRowId INTEGER NOT NULL, userRowId INTEGER NOT NULL, crashJson TEXT NOT NULL, isCrash INTEGER NOT NULL, happenedAt INTEGER NOT NULL, syncFailedCounter INTEGER NOT NULL DEFAULT 0, lastUploadMillis INTEGER NOT NULL DEFAULT 0)")
                db.execSQL("CREATE TABLE NonFatalStats (rowId INTEGER PRIMARY KEY AUTOINCREMENT, deviceRowId INTEGER NOT NULL, userRowId INTEGER NOT NULL, sessionStartTime INTEGER NOT NULL, nonFatalJson TEXT NOT NULL, happenedAt INTEGER NOT NULL, state INTEGER NOT NULL DEFAULT 0, firstSeenTimestamp INTEGER NOT NULL DEFAULT 0)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /** The rows getCrashes and getNonFatals handed out (their classes carry no row id), to their row ids. */
    val handedOut: MutableMap<Any, Int> = Collections.synchronizedMap(IdentityHashMap())
}

private val db: SQLiteDatabase get() = CrashTables.helper.writableDatabase

private fun groups(table: String): List<CrashRecord> =
    db.rawQuery("SELECT deviceRowId, userRowId, MIN(happenedAt) FROM $table GROUP BY deviceRowId, userRowId", null).use {
        val groups = ArrayList<CrashRecord>()
        while (it.moveToNext()) groups.add(CrashRecord(it.getLong(2), it.getInt(0), it.getInt(1)))
        groups
    }

private fun <R> next(table: String, json: String, group: CrashRecord, afterRowId: Int, row: (Int, String) -> R): R? =
    db.rawQuery(
        "SELECT rowId, $json FROM $table WHERE deviceRowId = ? AND userRowId = ? AND rowId > ? ORDER BY rowId LIMIT 1",
        arrayOf(group.deviceRowId.toString(), group.userRowId.toString(), afterRowId.toString())
    ).use { if (it.moveToFirst()) row(it.getInt(0), it.getString(1)) else null }

private suspend fun insert(table: String, values: ContentValues) {
    values.put("deviceRowId", CrashTables.deviceRowId?.invoke() ?: return)
    values.put("userRowId", -1)
    db.insert(table, null, values)
}

/** A sent batch's rows go; a failed upload counts against them (in counter), and a row that failed three times is dropped. */
private fun handleSynced(table: String, counter: String, response: ApiResponse, rowIds: List<Int>) {
    if (response.success) {
        for (rowId in rowIds) db.delete(table, "rowId = ?", arrayOf(rowId.toString()))
        return
    }
    if (response.status == FailureReason.UNKNOWN_HOST) return
    for (rowId in rowIds) db.execSQL("UPDATE $table SET $counter = $counter + 1 WHERE rowId = ?", arrayOf(rowId))
    db.delete(table, "$counter >= 3", null)
}

internal fun AppticsDB.getUnsyncedCrashGroups() = groups("CrashStats")

internal fun AppticsDB.getUnsyncedNonFatalGroups() = groups("NonFatalStats")

internal fun AppticsDB.getFirstCrash(group: CrashRecord) = next("CrashStats", "crashJson", group, 0, ::CrashRow)

internal fun AppticsDB.getNextCrash(row: CrashRow?, group: CrashRecord) = next("CrashStats", "crashJson", group, row!!.rowId, ::CrashRow)

internal fun AppticsDB.getFirstNonFatal(group: CrashRecord) = getNextNonFatal(NonFatalStats(0, group.deviceRowId, group.userRowId), group)

internal fun AppticsDB.getNextNonFatal(row: NonFatalStats?, group: CrashRecord) =
    next("NonFatalStats", "nonFatalJson", group, row!!.rowId) { rowId, json ->
        NonFatalStats(0, group.deviceRowId, group.userRowId).also { it.rowId = rowId; it.nonFatalJson = json }
    }

/** Drops the records older than the cutoff; the sync's lock, which its caller (CrashSyncTask2) holds, keeps other syncs off. */
internal fun AppticsDB.clearOldCrashes(calendar: Calendar, syncLock: Mutex) =
    db.delete("CrashStats", "happenedAt < ?", arrayOf(calendar.timeInMillis.toString()))

internal fun AppticsDB.clearOldNonFatals(calendar: Calendar, syncLock: Mutex) =
    db.delete("NonFatalStats", "happenedAt < ?", arrayOf(calendar.timeInMillis.toString()))

internal fun AppticsDB.handleSyncedCrashes(response: ApiResponse, rowIds: ArrayList<Int>, tracker: CrashTracker) =
    handleSynced("CrashStats", "syncFailedCounter", response, rowIds)

internal fun AppticsDB.handleSyncedNonFatals(response: ApiResponse, rowIds: ArrayList<Int>, tracker: CrashTracker) =
    handleSynced("NonFatalStats", "state", response, rowIds)

internal suspend fun AppticsDB.insertNonFatal(sessionStartTime: Long, statJson: JSONObject) = insert("NonFatalStats", ContentValues().apply {
    put("sessionStartTime", sessionStartTime)
    put("nonFatalJson", statJson.toString())
    put("happenedAt", System.currentTimeMillis())
})

internal suspend fun AppticsDB.insertException(exceptionJson: JSONObject, isCrash: Boolean) = insert("CrashStats", ContentValues().apply {
    put("crashJson", exceptionJson.toString())
    put("isCrash", isCrash)
    put("happenedAt", System.currentTimeMillis())
})

internal fun AppticsDB.getUnsyncedCrashCount() = db.rawQuery("SELECT COUNT(*) FROM CrashStats", null).use { it.moveToFirst(); it.getInt(0) }

internal fun AppticsDB.getCrashes(rowIds: List<Int>): List<CrashStats> = rowIds.mapNotNull { rowId ->
    db.rawQuery("SELECT deviceRowId, userRowId, syncFailedCounter, lastUploadMillis, happenedAt FROM CrashStats WHERE rowId = ?", arrayOf(rowId.toString())).use {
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
    for (row in stats) db.execSQL("UPDATE CrashStats SET syncFailedCounter = ?, lastUploadMillis = ? WHERE rowId = ?", arrayOf(row.retryCount, row.lastUploadMillis, CrashTables.handedOut.remove(row)))
}

internal fun AppticsDB.getNonFatals(rowIds: List<Int>): List<NonFatalStatsRecord> = rowIds.mapNotNull { rowId ->
    db.rawQuery("SELECT sessionStartTime, deviceRowId, userRowId, state, firstSeenTimestamp, happenedAt FROM NonFatalStats WHERE rowId = ?", arrayOf(rowId.toString())).use {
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
    for (row in stats) db.execSQL("UPDATE NonFatalStats SET state = ?, firstSeenTimestamp = ? WHERE rowId = ?", arrayOf(row.state, row.firstSeenTimestamp, CrashTables.handedOut.remove(row)))
}

/**
 * Uploads one batch of crashes (statsType 1) or non-fatals (2) of a device and user: through the runner's session
 * (the device config and a session token), as a compressed JWT of the device's "meta" and the "exceptiondetails".
 */
internal suspend fun ZennonixSessionRunner.exceptions(
    exceptions: JSONArray,
    deviceRowId: Int,
    userRowId: Int,
    statsType: Int,
    rowIds: ArrayList<Int>,
    isDebug: Boolean
): ApiResponse = runSession(deviceRowId, userRowId) { _, _, accountModel, _ ->
    val payload = JSONObject().put("meta", accountModel.toJson()).put("exceptiondetails", exceptions).toString()
    val body = FormBody.Builder().add("statstype", statsType.toString())
        .add("payload", AppContextHolder.context.createCompressedJwt(payload)).build()
    ApiResponse(ZennonixBackend.post("/zennonix/crash", body))
} as ApiResponse

/** The SDK core's database, which the trim of a session's non-fatals (TotpCoroutine kind 0) runs on. */
internal val CrashTracker.database get() = ZennonixStorage.database

