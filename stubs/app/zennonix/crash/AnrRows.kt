// Stand-ins for the crash SDK core's pieces the tree's CrashSyncManager names (the SDK core can't be had): its
// module interface ActivityImpl (no member is called) and the ANR rows it reads and writes back, getRows and
// updateRows, on the ANRStats table of the SDK's schema in the stats store (analytics.SdkStatsDatabase): a row's
// state is its retryCount, its first and last seen times the first and last attempts. AnrStatsRecord is the tree's
// AnrRow under the name the tree's app/db/EntityInsertionAdapter.kt (variant 2) gives it.
package app.zennonix.crash

import analytics.SdkStatsDatabase
import com.zoho.apptics.core.AppticsDB

interface ActivityImpl

typealias AnrStatsRecord = AnrRow

/** The rows getRows handed out (AnrRow carries no row id), to their row ids. */
private val anrRowIds = java.util.Collections.synchronizedMap(java.util.IdentityHashMap<AnrRow, Int>())

internal fun AppticsDB.getRows(rowIds: ArrayList<Int>): List<AnrRow>? {
    val db = SdkStatsDatabase.instance.openHelper.writableDatabase
    return rowIds.mapNotNull { rowId ->
        db.query("SELECT timeStamp, deviceRowId, userRowId, retryCount, syncFailedCounter, firstAttemptTimestamp, lastAttemptTimestamp FROM ANRStats WHERE rowId = ?", arrayOf(rowId)).use {
            if (!it.moveToFirst()) return@use null
            AnrRow(it.getLong(0), it.getInt(1), it.getInt(2)).apply {
                state = it.getInt(3)
                syncFailedCounter = it.getInt(4)
                firstSeenTimestamp = it.getLong(5)
                lastSeenTimestamp = it.getLong(6)
            }.also { row -> anrRowIds[row] = rowId }
        }
    }
}

internal fun AppticsDB.updateRows(rows: List<AnrRow>) {
    val db = SdkStatsDatabase.instance.openHelper.writableDatabase
    for (row in rows) {
        db.execSQL("UPDATE ANRStats SET retryCount = ?, firstAttemptTimestamp = ? WHERE rowId = ?", arrayOf(row.state, row.firstSeenTimestamp, anrRowIds.remove(row)))
    }
}
