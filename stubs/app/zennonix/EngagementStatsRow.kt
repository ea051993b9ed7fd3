// Stand-in for the vendor SDK core's engagement row (an EngagementStats entity of the SDK's schema; the core can't be
// had): one payload of engagements waiting to be sent, its device and user rows, and its send attempts. Also the
// missing pieces of EngagementManager's flow: ComponentImpl (the SDK's component type), ActivityImpl (the row's
// update), DeleteEngagementsBlock (a sent row's attempt time) and EngagementResultTask (a sent row goes once the
// backend took it).
package app.zennonix

import analytics.EngagementStatsDao
import android.database.Cursor
import app.zennonix.session.ApiResponse
import com.zoho.apptics.core.AppticsDB
import java.util.concurrent.Callable

class EngagementStatsRow(var deviceRowId: Int, var userRowId: Int) {
    var rowId = 0
    var payload = ""
    var sessionStart = 0L
    var syncFailedCounter = 0
    var retryCount = 0

    @get:JvmName("firstAttemptTimeValue")
    @set:JvmName("firstAttemptTimeValue")
    var firstAttemptTime = 0L
    var lastAttemptTimestamp = 0L

    /** The payload, as the sync reads it. */
    val stats: String get() = payload

    fun getAttemptCount(): Int = retryCount

    fun getFirstAttemptTime(): Long = firstAttemptTime

    fun getLastSentTime(): Long = lastAttemptTimestamp

    companion object {
        fun read(c: Cursor) = EngagementStatsRow(c.getInt(c.getColumnIndexOrThrow("deviceRowId")), c.getInt(c.getColumnIndexOrThrow("userRowId"))).apply {
            rowId = c.getInt(c.getColumnIndexOrThrow("rowId"))
            payload = c.getString(c.getColumnIndexOrThrow("statsJson"))
            sessionStart = c.getLong(c.getColumnIndexOrThrow("sessionStartTime"))
            syncFailedCounter = c.getInt(c.getColumnIndexOrThrow("syncFailedCounter"))
            retryCount = c.getInt(c.getColumnIndexOrThrow("retryCount"))
            firstAttemptTime = c.getLong(c.getColumnIndexOrThrow("firstAttemptTimestamp"))
            lastAttemptTimestamp = c.getLong(c.getColumnIndexOrThrow("lastAttemptTimestamp"))
        }
    }
}

/** The SDK's component type that its managers implement. */
interface ComponentImpl

/** A changed engagement row is written back (kind 1: update). */
internal class ActivityImpl(private val row: EngagementStatsRow, completion: Any?, private val kind: Int) {
    fun run(db: AppticsDB): Any = db.I().update(row)
}

/** After a send: the time of this attempt is kept as the row's last attempt. */
internal class DeleteEngagementsBlock(private val dao: EngagementStatsDao, private val time: Long, private val rowId: Int) : Callable<Unit> {
    override fun call() {
        val row = dao.get(rowId) ?: return
        row.lastAttemptTimestamp = time
        dao.update(row)
    }
}

/** A send's outcome: a row the backend took goes; one it refused stays for the next sync, counted as failed. */
internal class EngagementResultTask(private val result: ApiResponse, private val rowId: Int) {
    fun run(db: AppticsDB): Any {
        val dao = db.I()
        if (result.success) return dao.delete(rowId)
        val row = dao.get(rowId) ?: return 0
        row.syncFailedCounter += 1
        return dao.update(row)
    }
}
