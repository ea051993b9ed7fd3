/*
 * Runs the sync steps for sessions, engagement rows and crashes as suspend functions built on task
 * objects run through withContext or eventCache. syncSession holds the session mutex while it
 * resolves a device row id and runs SessionRequest on the session dispatcher. syncEngagementRow
 * reacts to the response of one engagement upload. syncCrashStats stores a crash JSON, checks the
 * tracking switches, resolves device and user ids and queues a CrashStats row. syncAll feeds one
 * of several flows into a shared channel. The session and crash paths both take the device row id
 * from ZennonixSession.loadConfig.
 */
package app.db

import android.util.Log
import com.zoho.apptics.core.AppticsDB
import core.AppticsCore
import analytics.ZennonixUtils
import app.zennonix.crash.CrashStats
import app.zennonix.crash.CrashTracker
import app.zennonix.EngagementTracker
import engagement.ResetAttemptTask
import jobs.DeviceRegistrationJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import org.json.JSONObject
import storage.StorageTask
import user.UserManagerImpl
import app.util.AppUtils
import vl.n_2
import java.util.concurrent.atomic.AtomicInteger

@Suppress("UNCHECKED_CAST")
internal object SyncCoroutine {
    suspend fun syncSession(holder: ZennonixSession): ApiResponse {
        // The lock covers the first request and the possible retry, so concurrent callers never
        // overlap their session requests on one holder.
        return holder.mutex.withLock {
            val deviceRowId = 0
            var requestRowId = deviceRowId
            val response: ApiResponse
            if (deviceRowId != 0) {
                response = withContext(
                    holder.dispatcher,
                    SessionRequest(holder, false, deviceRowId, null) as suspend CoroutineScope.() -> ApiResponse
                )
            } else {
                // When no config loads, the call returns a failed response with UNKNOWN_FAILURE
                // and sends no request at all.
                val info = holder.loadConfig()
                    ?: return ApiResponse(null).apply {
                        success = false
                        status = FailureReason.UNKNOWN_FAILURE
                    }
                // Held in a variable outside the branches so the retry below uses the same row id
                // as the first request.
                requestRowId = info.deviceRowId
                response = withContext(
                    holder.dispatcher,
                    SessionRequest(holder, false, info.deviceRowId, null) as suspend CoroutineScope.() -> ApiResponse
                )
            }
            // An expired session token gets one more request with a forced refresh.
            if (response.status != FailureReason.SESSION_TOKEN_EXPIRED) {
                // Any status other than SESSION_TOKEN_EXPIRED, success or failure, is returned
                // unchanged.
                response
            } else {
                withContext(
                    holder.dispatcher,
                    SessionRequest(holder, true, requestRowId, null) as suspend CoroutineScope.() -> ApiResponse
                )
            }
        }
    }

    /**
     * Handles the response for the engagement row at index: a success returns right after the
     * synced mark, and a failure is marked before its status is checked.
     */
    suspend fun syncEngagementRow(
        db: AppticsDB,
        response: ApiResponse,
        index: Int,
        input: EngagementTracker
    ) {
        if (response.success) {
            app.mlkit.I().markSynced(index)
            return
        }
        app.mlkit.I().markSyncFailed(index)

        // Only UNKNOWN_HOST and URL_THROTTLING_ERROR reset the attempt; any other failure status
        // ends the call after the failed mark.
        val status = response.status
        if (status == FailureReason.UNKNOWN_HOST || status == FailureReason.URL_THROTTLING_ERROR) {
            val errorMsg = "Engagement sync failed for rowId $index with status code $status"
            if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", errorMsg, null)

            val resetMsg = "Resetting attempt for engagement with rowId $index with previous sync timestamp ${input.lastSyncTimestamp.get()}"
            if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", resetMsg, null)

            // ResetAttemptTask gets the row index and the tracker input and runs on
            // input.zennonixDb through eventCache.
            ZennonixUtils.eventCache(
                input.zennonixDb,
                ResetAttemptTask(index, input, null) as suspend (AppticsDB) -> Any?
            )
        }
    }

    /**
     * Returns the stored CrashStats with its rowId set, or null when tracking is off, no device id
     * can be found or the insert yields no row id.
     */
    suspend fun syncCrashStats(
        tracker: CrashTracker,
        input: JSONObject
    ): CrashStats? {
        val text = input.toString()
        val trackingState = tracker.trackingState
        val prefs = tracker.preferences

        if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", "ZennonixCrashTracker - Last crash has been stored.", null)
        // The crash text is written under lastCrashInfo before any check, so it is kept even when
        // tracking is off.
        prefs.edit().putString("lastCrashInfo", text).apply()

        // Any one of the three switches turning tracking off sets isLastCrashTracked false and
        // returns null without writing a row.
        if (!trackingState.isEnabled() || AppUtils.isVersionArchived() || !AppUtils.isErrorTrackingEnabled()) {
            if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", "ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived.", null)

            val debugMsg = "ZennonixCrashTracker - Zennonix Crash Tracker: ${trackingState.isEnabled()}, Version Archived: ${AppUtils.isVersionArchived()}, Error Tracking Status: ${AppUtils.isErrorTrackingEnabled()}"
            if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", debugMsg, null)

            prefs.edit().putBoolean("isLastCrashTracked", false).apply()
            return null
        }

        prefs.edit().putBoolean("isLastCrashTracked", true).apply()

        // retryIndex -1 means no known device row, so the id is read from the stored config
        // instead.
        var deviceId = tracker.session.retryIndex
        if (deviceId == -1) {
            val info = tracker.session.loadConfig()
            if (info != null) {
                deviceId = info.deviceRowId
            } else {
                val session = tracker.session
                // The registration job is launched in a new scope and not joined; the second
                // loadConfig reads whatever config exists at that moment, and a null there returns
                // null.
                CoroutineScope(session.dispatcher).launch(
                    block = DeviceRegistrationJob(session, null) as suspend CoroutineScope.() -> Unit
                )
                deviceId = tracker.session.loadConfig()?.deviceRowId ?: return null
            }
        }

        var userId = (tracker.userManager as UserManagerImpl).currentUserId.get()
        // A current id of -1 falls back to the stored current user, and stays -1 when there is
        // none.
        if (userId == -1) {
            userId = (tracker.userManager as UserManagerImpl).getCurrentUser()?.id ?: -1
        }

        // Tracking states 4 and 6 leave the crash without a user.
        val state = tracker.trackingState.getTrackingState()
        val resolvedUserId = if (state != 4 && state != 6) userId else -1

        val stats = CrashStats(deviceId, resolvedUserId)
        val json = input.toString()
        stats.statsJson = json
        stats.sessionId = AppticsCore.sessionId
        val logMsg = "ZennonixCrashTracker - CrashStats: $json"
        if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", logMsg, null)

        // eventCache returns the inserted row id, or null, which makes the method return null.
        val rowId = ZennonixUtils.eventCache(
            tracker.zennonixDb,
            StorageTask(stats, null, 11) as suspend (AppticsDB) -> Int?
        )
        if (rowId != null) {
            val insertedMsg = "ZennonixCrashTracker - The crash stats have been inserted into the database. Row ID: $rowId"
            if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", insertedMsg, null)
            stats.rowId = rowId
            return stats
        }
        return null
    }

    /**
     * Collects input[index] into channel; counter is shared by all calls feeding the same channel
     * and must start at the number of those calls.
     */
    suspend fun syncAll(
        input: Array<Flow<Any?>>,
        index: Int,
        counter: AtomicInteger,
        channel: Channel<Any?>
    ) {
        // The finally block decrements even when collection throws or is cancelled, so with a
        // counter of 3 the third finishing call closes the channel.
        try {
            input[index].collect(n_2(channel, index))
        } finally {
            // The last flow to finish closes the channel.
            if (counter.decrementAndGet() == 0) {
                channel.close()
            }
        }
    }
}
