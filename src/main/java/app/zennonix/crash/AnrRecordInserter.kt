/*
 * Creates and stores one ANR record for a given timestamp, but only when crash tracking and error
 * tracking are on and the app version is not archived. run checks these gates and logs the flag
 * values when any gate fails. record resolves the device details id and the user id, preferring
 * cached values over loading them. It fills an AnrRow with the stats JSON text and the session
 * start time, then inserts it through the database helper.
 */
package app.zennonix.crash

import android.util.Log
import analytics.ZennonixSessionBase
import core.runInDatabase
import org.json.JSONObject
import user.UserManagerImpl
import app.util.AppUtils

class AnrRecordInserter(
    private val timestamp: Long,
    private val tracker: AnrTracker,
    private val statsJson: JSONObject,
) {
    /**
     * Returns a row only when all three checks pass; otherwise it returns null after the debug
     * logging below.
     */
    suspend fun run(): AnrRow? {
        if (
            tracker.deviceTrackingState.isCrashTrackingEnabled() &&
                !AppUtils.isVersionArchived() &&
                AppUtils.isErrorTrackingEnabled()
        ) {
            return record()
        }
        if (AppUtils.isDebugLoggingEnabled()) {
            Log.d(
                "Zennonix Debug",
                "ZennonixCrashTracker - The ANR Tracker has been disabled or app version was archived.",
                null,
            )
        }
        // The flags are read again so the log shows which gate failed; each is a fresh call, not
        // the earlier result.
        val crashTrackerEnabled = tracker.deviceTrackingState.isCrashTrackingEnabled()
        val isVersionArchived = AppUtils.isVersionArchived()
        val errorTrackingEnabled = AppUtils.isErrorTrackingEnabled()
        val message =
            "ZennonixCrashTracker - Zennonix Crash Tracker: $crashTrackerEnabled, Version Archived: $isVersionArchived, Error Tracking Status: $errorTrackingEnabled"
        if (AppUtils.isDebugLoggingEnabled()) {
            Log.d("Zennonix Debug", message, null)
        }
        return null
    }

    private suspend fun record(): AnrRow? {
        val deviceDetails = tracker.deviceManager
        // A value of -1 means there is no cached id; a missing loaded config aborts the record
        // with null.
        var deviceDetailsId = deviceDetails.retryIndex
        if (deviceDetailsId == -1) {
            deviceDetailsId = deviceDetails.loadConfig()?.rowId ?: return null
        }
        // This cast throws ClassCastException if userManager is any other implementation.
        val userManager = tracker.userManager as UserManagerImpl
        var userId = userManager.retryCounter.get()
        // A missing user does not abort the record; the id falls back to -1.
        if (userId == -1) {
            userId = userManager.fetchCurrentUser()?.rowId ?: -1
        }
        val rowId =
            AnrRow(
                timestamp,
                deviceDetailsId,
                when (tracker.deviceTrackingState.trackingStatus()) {
                    4,
                    6 -> -1
                    else -> userId
                },
            )
        rowId.sessionId = statsJson.toString()
        rowId.lastAttemptTimestamp = ZennonixSessionBase.sessionStartTime
        // A null insert result is treated as failure, and record returns null.
        val insertedStats = runInDatabase(tracker.zennonixDB) { it.anrStatsDao().insert(rowId) }
        return if (insertedStats != null) {
            val message = "ZennonixCrashTracker - The ANR stats have been inserted into the database. Row ID: $insertedStats"
            if (AppUtils.isDebugLoggingEnabled()) {
                Log.d("Zennonix Debug", message, null)
            }
            // The value returned by the insert is copied into syncFailedCounter on the returned
            // row.
            rowId.syncFailedCounter = insertedStats
            rowId
        } else {
            null
        }
    }
}
