/*
 * Holds what a crash sync needs: storage, session, tracking state, auth runner and user manager,
 * plus a coroutine Mutex and an atomic timestamp that callers share. fetchAndMarkRows reads rows
 * by id, advances each row's attempt state, writes them back and returns the first row.
 */
package app.zennonix.crash

import analytics.ZennonixStorage
import analytics.runWithContext
import android.content.Context
import android.util.Log
import app.analytics.user.UserManager
import app.zennonix.session.ZennonixSessionRunner
import app.db.ZennonixSession
import app.db.DeviceTrackingState
import kotlinx.coroutines.sync.Mutex
import app.util.AppUtils
import java.util.concurrent.atomic.AtomicLong

internal class CrashSyncManager : ActivityImpl {

    val context: Context
    val zennonixDB: ZennonixStorage
    val deviceManager: ZennonixSession
    val deviceTrackingState: DeviceTrackingState
    val authProtocol: ZennonixSessionRunner
    val userManager: UserManager

    val syncLock: Mutex
    /**
     * Stays 0 until fetchAndMarkRows loads rows. An AtomicLong lets threads read and set it
     * without tearing.
     */
    val lastRowTime: AtomicLong

    constructor(
        context: Context,
        zennonixDB: ZennonixStorage,
        deviceManager: ZennonixSession,
        deviceTrackingState: DeviceTrackingState,
        authProtocol: ZennonixSessionRunner,
        userManager: UserManager,
    ) {
        this.syncLock = Mutex()
        this.lastRowTime = AtomicLong(0)
        this.context = context
        this.zennonixDB = zennonixDB
        this.deviceManager = deviceManager
        this.deviceTrackingState = deviceTrackingState
        this.authProtocol = authProtocol
        this.userManager = userManager
    }

    /**
     * Returns null, and writes nothing, when the ids match no rows. Otherwise it returns only the
     * first loaded row, although every loaded row is updated.
     */
    suspend fun fetchAndMarkRows(rowIds: ArrayList<Int>): AnrRow? {
        val rows = zennonixDB.runWithContext { it.getRows(rowIds) }

        if (rows.isNullOrEmpty()) {
            if (AppUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "Non fatal with rowId $rowIds not found.", null)
            }
            return null
        }

        // Read once, so every row first marked in this call shares the same firstSeenTimestamp.
        val now = System.currentTimeMillis()

        // Taken from the stored value before the loop changes any row.
        lastRowTime.set(rows.first().lastSeenTimestamp)

        // The first attempt records its time; later attempts only raise the counter.
        rows.forEach { row ->
            if (row.state == 0) {
                row.state = 1
                row.firstSeenTimestamp = now
            } else {
                // Example: a row at state 3 becomes 4 and keeps its earlier firstSeenTimestamp,
                // while a row at state 0 becomes 1 and takes now.
                row.state++
            }
        }

        // The changed rows are saved in a second storage call, separate from the read above.
        zennonixDB.runWithContext { it.updateRows(rows) }
        return rows.first()
    }
}
