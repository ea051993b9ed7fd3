/*
 * Stamps the given attempt time onto a list of rows, using the crash DAO for token 1 and the
 * non-fatal DAO for token 2. Each update runs in its own Room write transaction.
 */
package app.zennonix.crash

import android.util.Log
import androidx.room.CoroutinesRoom
import app.util.AppUtils
import com.zoho.apptics.core.AppticsDB

// Kind 1 updates crash rows, kind 2 non-fatal rows; other kinds do nothing.
class LastAttemptUpdateLambda(val token: Int, val errorLog: ArrayList<Int>, val endTime: Long) {
    suspend operator fun invoke(receiver: AppticsDB) {
        if (token == 1) {
            val dao = receiver.G()
            // Passing dao.database opens the transaction on the same Room instance that owns the
            // rows being updated.
            CoroutinesRoom.execute(dao.database, true, CrashAttemptUpdate(dao, errorLog, endTime, 1))
            if (AppUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Updated the last attempt time for rows: $errorLog", null)
            }
        } else if (token == 2) {
            val dao = receiver.L()
            CoroutinesRoom.execute(dao.database, true, AttemptTimeUpdate(dao, errorLog, endTime, 2))
            if (AppUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Updated the last attempt time for rows: $errorLog", null)
            }
        }
    }
}
