// Stand-in for the vendor SDK core's engagement row (an EngagementStats entity of the SDK's schema; the core can't be
// had): one payload of engagements waiting to be sent, its device and user rows, and its send attempts. Also the
// missing pieces of EngagementManager's flow: ComponentImpl (the SDK's component type), ActivityImpl (the row's
// update), EngagementStatsCallable (a new row), DeleteEngagementsBlock (a sent row's attempt time) and EngagementResultTask (a sent row goes once the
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

    // The EngagementStats columns under the names the tree's app/db/EntityInsertionAdapter.kt (variant 1) binds them by.
    var sessionStartTime by ::sessionStart
    var statsJson by ::payload
    var firstAttemptTimestamp by ::firstAttemptTime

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

/** The engagement kinds the SDK's engagement table keeps (one: the engagement batches). */
object EngagementTypes {
    const val EngagementDetails = 0
}

/** The engagement DAO's write of a row (kind 0: a new row), the body the tree's ZennonixDbLambda runs in a transaction. */
internal class EngagementStatsCallable(private val dao: app.mlkit.I, private val row: EngagementStatsRow, private val kind: Int) : Callable<Long> {
    override fun call(): Long = analytics.SdkStatsDatabase.instance.engagementDao.insert(row)
}

// The names EngagementStatsLambda gives EngagementManager's members and the session core's: the device manager
// and its device row id (cached in retryIndex, else the stored config's row), the user manager and its user row
// (none cached here, so the stored user's row is read), the store, the session's start and the string join.
internal val EngagementManager.deviceManager: app.db.ZennonixSession get() = zennonixDeviceManager
internal val app.db.ZennonixSession.accountId: Int get() = retryIndex
internal val app.db.AccountModel.accountId: Int get() = deviceRowId
internal val EngagementManager.userManager: app.analytics.user.UserSyncRepository get() = zennonixUserManager as app.analytics.user.UserSyncRepository
internal val app.analytics.user.UserSyncRepository.userKey: java.util.concurrent.atomic.AtomicInteger get() = java.util.concurrent.atomic.AtomicInteger(-1)
internal val app.analytics.user.UserInfo.syncAccountId: Int get() = id
internal val EngagementManager.dbHolder: analytics.ZennonixStorage get() = zennonixDb
internal val analytics.ZennonixSessionBase.Companion.sessionStart: Long get() = sessionStartTime
internal fun app.internal.StringUtils.concat(first: String, second: String): String = joinPath(first, second)
