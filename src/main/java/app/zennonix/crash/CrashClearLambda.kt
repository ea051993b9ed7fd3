/*
 * Settles a batch of crash or non-fatal rows after an upload attempt. The token picks the table: 0
 * uses the crash DAO and any other value the non-fatal DAO. The response's success flag picks the
 * third argument passed to the row update. Each update runs inside a Room write transaction. After
 * a failed upload whose status is UNKNOWN_HOST, a follow-up task also runs through the uploader's
 * storage with the same row ids.
 */
package app.zennonix.crash

import analytics.runWithContext
import android.util.Log
import androidx.room.CoroutinesRoom
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import app.util.AppUtils
import com.zoho.apptics.core.AppticsDB
import jobs.RowsJob
import tasks.RowsTask

// Kind 0 handles crash rows, any other kind handles non-fatal rows.
class CrashClearLambda(
    private val endTime: ApiResponse,
    private val errorLog: ArrayList<Int>,
    private val deviceState: CrashUploader,
    private val token: Int,
) {
    /**
     * Expects the same row ids that were just sent, because both the update and any follow-up task
     * use errorLog as given.
     */
    suspend operator fun invoke(receiver: AppticsDB) {
        if (token == 0) {
            if (endTime.success) {
                val dao = receiver.G()
                // CoroutinesRoom.execute with true wraps the update in a transaction on the DAO's
                // own database, so a batch of ids is written together or not at all.
                CoroutinesRoom.execute(dao.database, true, CrashRowsUpdate(dao, errorLog, 1))
                if (AppUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent crashes have been cleared.", null)
                }
            } else {
                val dao = receiver.G()
                CoroutinesRoom.execute(dao.database, true, CrashRowsUpdate(dao, errorLog, 0))
                val reason = endTime.status

                // Only an unknown-host failure queues RowsTask. Any other failure status ends
                // after the row update and the debug log.
                if (reason == FailureReason.UNKNOWN_HOST) {
                    deviceState.zennonixDB.runWithContext {
                        RowsTask(7, errorLog, deviceState).invoke(it)
                    }
                }
                if (AppUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Sync failed counter called. Crash process rows: $errorLog", null)
                }
            }
        } else {
            if (endTime.success) {
                val dao = receiver.L()
                CoroutinesRoom.execute(dao.database, true, NonFatalRowsUpdate(dao, errorLog, 2))
                if (AppUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent Non fatal have been cleared.", null)
                }
            } else {
                val dao = receiver.L()
                CoroutinesRoom.execute(dao.database, true, NonFatalRowsUpdate(dao, errorLog, 1))
                val reason = endTime.status
                if (AppUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Sync failed counter called. Non fatal process rows: $errorLog", null)
                }

                // The non-fatal branch follows the same rule as the crash branch, but with RowsJob
                // and its own argument.
                if (reason == FailureReason.UNKNOWN_HOST) {
                    deviceState.zennonixDB.runWithContext {
                        RowsJob(1, errorLog, deviceState).invoke(it)
                    }
                }
            }
        }
    }
}
