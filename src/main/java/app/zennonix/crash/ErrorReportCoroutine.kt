/*
 * Runs one crash job picked by mode: 0 sends an ANR through CrashSyncManager, and any other value
 * stores a non-fatal record through CrashTracker. Both paths hold tracker.syncLock for the whole
 * job and release it in finally. The ANR path builds a row on Dispatchers.IO, sends it, logs a
 * failure, and then passes the result to retryAnrAck on the database context. The non-fatal path
 * first checks isSyncBlocked. It then resolves an account id, saves a NonFatalStatsRecord and
 * rotates stored non-fatals.
 */
package app.zennonix.crash

import analytics.ZennonixUtils
import android.util.Log
import app.analytics.user.UserSyncRepository
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class ErrorReportCoroutine(
    private val mode: Int,
    private val target: Any,
    private val startTime: Long,
    private val payload: JSONObject,
) {

    suspend fun run() {
        // A target of the wrong type for the mode fails the cast with ClassCastException.
        if (mode == 0) {
            runAnr(target as CrashSyncManager)
        } else {
            runNonFatal(target as CrashTracker)
        }
    }

    private suspend fun runAnr(tracker: CrashSyncManager) {
        // The lock is taken before try, so the finally block releases it even if building, sending
        // or acking throws.
        tracker.syncLock.lock()
        try {
            val record = withContext(Dispatchers.IO) {
                buildAnrRow(tracker, startTime, payload)
            }
            // A null row means nothing is sent and nothing is acked.
            if (record != null) {
                // The stats array holds exactly one object, parsed from record.sessionId as JSON
                // text. Text that is not a JSON object throws JSONException.
                val stats = JSONArray().put(JSONObject(record.sessionId))
                val keys = arrayListOf(record.syncFailedCounter)
                val result = withContext(Dispatchers.IO) {
                    sendAnrRows(
                        tracker,
                        record.deviceRowId,
                        record.userRowId,
                        keys,
                        stats,
                    )
                }
                if (!result.success) {
                    AppUtils.acquire()
                    if (AppUtils.isAnalyticsEnabled()) {
                        Log.d(
                            "Zennonix Debug",
                            "ZennonixCrashTracker - ANR API has failed. Initialized scheduler.",
                            null,
                        )
                    }
                }
                // Runs for both success and failure, because retryAnrAck gets the whole result.
                ZennonixUtils.runWithContext(tracker.zennonixDB) {
                    retryAnrAck(result, arrayListOf(record.syncFailedCounter), tracker)
                }
            }
        } finally {
            tracker.syncLock.unlock()
        }
    }

    private suspend fun runNonFatal(tracker: CrashTracker) {
        val userMgr = tracker.zennonixUserManager as UserSyncRepository
        // The job continues only when isSyncBlocked() returns true. Otherwise it logs that
        // tracking is off and returns before taking the lock.
        if (!userMgr.isSyncBlocked()) {
            if (AppUtils.isAnalyticsEnabled()) {
                Log.d(
                    "Zennonix Debug",
                    "Nonfatal tracking for the current customer ID is turned off in the Zennonix Console.",
                    null,
                )
            }
            return
        }

        tracker.syncLock.lock()
        try {
            val resolvedAccountId: Int? = run {
                val accountId = tracker.zennonixDeviceManager.retryIndex
                // -1 means the id is not cached, so it is read from the stored device info.
                if (accountId != -1) {
                    accountId
                } else {
                    val info = tracker.zennonixDeviceManager.loadConfig()
                    // With no stored device info the id resolves to null, and nothing is saved or
                    // rotated.
                    if (info == null) {
                        if (AppUtils.isAnalyticsEnabled()) {
                            Log.d("Zennonix Debug", "ZennonixCrashTracker - Device Info is null.", null)
                        }
                        null
                    } else {
                        info.accountId
                    }
                }
            }

            if (resolvedAccountId != null) {
                val rawRetry = (tracker.zennonixUserManager as UserSyncRepository).retryCounter.get()
                val deviceState = tracker.zennonixDeviceTrackingState.currentState()
                // Device states 4 and 6 store -1 in place of the retry counter. For example, state
                // 4 with counter 3 stores -1, while state 2 with counter 3 stores 3.
                val storedRetryCounter =
                    when (deviceState) {
                        4, 6 -> -1
                        else -> rawRetry
                    }
                val record = NonFatalStatsRecord(
                    startTime = startTime,
                    accountId = resolvedAccountId,
                    retryCounter = storedRetryCounter,
                )
                // The payload is serialized once, and that same string is both stored and logged.
                val jsonString = payload.toString()
                record.sessionIdText = jsonString
                record.lastAttemptTimestamp = startTime
                val msg = "ZennonixCrashTracker - Non Fatal Stats: $jsonString"
                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", msg, null)
                }
                // Saving runs before rotation, and both happen while the lock is held.
                ZennonixUtils.runWithContext(tracker.zennonixDB) {
                    saveNonFatalStats(record)
                }

                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Rotate non fatals.", null)
                }
                withContext(Dispatchers.IO) {
                    rotateNonFatals(startTime, tracker)
                }
            }
        } finally {
            tracker.syncLock.unlock()
        }
    }
}
