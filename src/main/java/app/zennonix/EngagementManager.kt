/*
 * Queues engagement events in memory, groups them by type into one JSON payload, and hands that
 * payload to storage and network tasks on a worker dispatcher. trackEngagement launches a
 * background job for each event; flushEngagements applies time-based throttling, then calls
 * flushPendingEngagements. flushPendingEngagements builds the payload and sends it while holding
 * engagementChannel, then empties the queue. postEngagement sends one stored payload through the
 * session runner and records the outcome, and incrementRetryCount updates the retry fields of a
 * stored row. pendingEngagements and pendingCounter are always reset together.
 */
package app.zennonix

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import analytics.ZennonixStorage
import app.analytics.execute
import analytics.isNetworkConnected
import app.analytics.user.UserManager
import app.analytics.user.UserSyncRepository
import app.zennonix.crash.AuthRequestLambda
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixSessionRunner
import app.zennonix.session.FailureReason
import app.config.AppticsFlags
import appcontext.AppContextHolder
import app.core.StateMachineLambda
import app.db.ZennonixSession
import app.db.DeviceTrackingState
import app.db.SessionRequest
import app.logging.ZennonixLogger
import app.analytics.StatsDbTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.absoluteValue

/**
 * Holds the in-memory engagement queue and the collaborators used to persist, throttle and send
 * it. Blocking work runs on workerDispatcher, which defaults to Dispatchers.IO.
 */
internal class EngagementManager(
    internal val context: Context,
    internal val zennonixDb: ZennonixStorage,
    private val zennonixAuthProtocol: ZennonixSessionRunner,
    internal val zennonixDeviceManager: ZennonixSession,
    internal val zennonixUserManager: UserManager,
    private val zennonixDeviceTrackingState: DeviceTrackingState,
    internal val preferences: SharedPreferences,
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ComponentImpl {

    internal val maxEngagementCount = 10_000
    internal val pendingEngagements = ArrayList<EngagementEvent>()
    /**
     * Reset to 0 in every place in this class that clears pendingEngagements, so the two stay in
     * step.
     */
    internal val pendingCounter = AtomicInteger(0)

    private val maxRetryCount = 3
    internal val maxBatchRetries = 3
    /**
     * Allows 1 to 50 characters: a leading letter, then letters, digits or underscores. "a1_b"
     * matches; "1abc" and "a-b" do not.
     */
    internal val eventNamePattern = "^[a-zA-Z][a-zA-Z0-9_]{0,49}$"

    internal val sessionTypeCode = 101
    internal val eventTypeCode = 102
    internal val screenTypeCode = 103
    internal val apiTypeCode = 104

    /**
     * Set by incrementRetryCount to the rowId of the last row it found.
     */
    internal val lastEngagementRowId = AtomicLong(0L)
    /**
     * Held by flushPendingEngagements across building, sending and clearing, so two flushes never
     * interleave on pendingEngagements.
     */
    internal val engagementChannel = Mutex()
    internal val flushChannel = Mutex()

    suspend fun postEngagement(
        engagementId: Int,
        timeoutSec: Int,
        retryFlag: Int,
        payload: String
    ): ApiResponse {
        // When offline, no result is written to storage, unlike the failure path below.
        if (!context.isNetworkConnected()) {
            return ApiResponse(null).apply {
                success = false
                status = FailureReason.UNKNOWN_FAILURE
            }
        }

        // Try to run the network request and handle possible exceptions
        val response = runCatching {
            // Drop the "rateus" section when its first entry carries a "popupsource" field
            val json = JSONObject(payload)
            if (json.has("rateus")) {
                val array = json.getJSONArray("rateus")
                if (array.length() > 0 && array.getJSONObject(0).has("popupsource")) {
                    json.remove("rateus")
                }
            }
            // A JSON parse error, a thrown request, or a null or non-ApiResponse result all end in
            // getOrElse, so the caller gets UNKNOWN_FAILURE rather than an exception.
            zennonixAuthProtocol.runSession(timeoutSec, retryFlag, AuthRequestLambda(2, engagementId, json, this)) as ApiResponse
        }.getOrElse {
            // Any exception is treated as a missing response
            null
        }

        // Fallback to unknown failure if no response or exception
        val result = response ?: ApiResponse(null).apply {
            success = false
            status = FailureReason.UNKNOWN_FAILURE
        }

        // Record the result in the database
        zennonixDb.execute(EngagementResultTask(result, engagementId))

        return result
    }

    suspend fun incrementRetryCount(engagementId: Int): EngagementStatsRow? {
        // A lookup result that is not an EngagementStatsRow throws here, because this call is not
        // wrapped.
        val engagement = zennonixDb.execute(SessionRequest(engagementId, null, 2)) as EngagementStatsRow?

        if (engagement == null) {
            val message = "Engagement with rowId $engagementId not found."
            if (AppticsFlags.isDebugLoggingEnabled()) {
                Log.d("Zennonix Debug", message, null)
            }
            return null
        }

        lastEngagementRowId.set(engagement.rowId.toLong())

        // firstAttemptTime is set only on the first retry. For example, 0 becomes 1 and gets a
        // timestamp, while 2 becomes 3 and keeps its earlier time.
        if (engagement.retryCount == 0) {
            engagement.retryCount = 1
            engagement.firstAttemptTime = System.currentTimeMillis()
        } else {
            engagement.retryCount = engagement.retryCount.plus(1)
        }

        // The updated row is passed back to storage before the log line, so the returned row
        // matches what was written.
        zennonixDb.execute(ActivityImpl(engagement, null, 1))

        val logText = "Engagement with rowId $engagementId updated with retry count ${engagement.retryCount} " +
                "and timestamps. First Attempt: ${engagement.firstAttemptTime}, Last Attempt: ${engagement.rowId}"

        if (AppticsFlags.isDebugLoggingEnabled()) {
            Log.d("Zennonix Debug", logText, null)
        }
        return engagement
    }

    suspend fun flushEngagements() {
        ZennonixLogger.log("Flush Engagement Data")
        val prefs = preferences
        // Uses an absolute difference, so a stored time in the future also counts. Synced 10_000
        // ms ago returns early; a value of 0 (never synced) gives the current epoch time and
        // passes.
        val timeSinceLastSync = (prefs.getLong("lastEngagementSyncedTime", 0L) - System.currentTimeMillis()).absoluteValue
        if (timeSinceLastSync in 1L..15_000L) {
            ZennonixLogger.log("Engagement data cannot be flushed within 15seconds interval.")
            return
        }
        // A blocked sync extends the wait to 60 seconds. For example, 30_000 ms with the flag set
        // returns early, and 61_000 ms proceeds.
        if (prefs.getBoolean("isEngagementSyncBlocked", false) && timeSinceLastSync < 60_000L) {
            ZennonixLogger.log("Engagement data cannot be flushed at this moment, Throttling Error.")
            return
        }
        flushPendingEngagements()
        // The in-memory queue is flushed even when offline; only the sync job needs a connection.
        if (!context.isNetworkConnected()) return
        withContext(workerDispatcher) { with(EngagementSyncJob(this@EngagementManager, true)) { invoke() } }
    }

    internal fun buildEngagementPayload(): JSONObject? {
        val sessions = JSONArray()
        val events = JSONArray()
        val apiCalls = JSONArray()
        val screens = JSONArray()
        val updates = JSONArray()
        val reviews = JSONArray()
        val configs = JSONArray()
        val promotions = JSONArray()

        // Group the pending engagements by their type code, one more than the type's ordinal
        for (engagement in pendingEngagements) {
            // Entries whose toJson gives null are skipped before their type is checked.
            val json = engagement.toJson() ?: continue
            // This depends on the declaration order of the type's constants, so reordering them
            // sends entries to the wrong key. Codes outside 1..8, and entries whose toJson
            // gives null, are dropped.
            when (engagement.type() - 1) {
                0 -> sessions.put(json)
                1 -> events.put(json)
                2 -> apiCalls.put(json)
                3 -> screens.put(json)
                4 -> updates.put(json)
                5 -> reviews.put(json)
                6 -> promotions.put(json)
                7 -> configs.put(json)
            }
        }

        // Output keys differ from the grouping order. Update entries are nested as {"popup":
        // [...]} under "appupdates", and empty groups are omitted.
        val payload = JSONObject()
        if (sessions.length() > 0) payload.put("sessions", sessions)
        if (events.length() > 0) payload.put("events", events)
        if (screens.length() > 0) payload.put("screens", screens)
        if (apiCalls.length() > 0) payload.put("apis", apiCalls)
        if (updates.length() > 0) payload.put("appupdates", JSONObject().apply { put("popup", updates) })
        if (reviews.length() > 0) payload.put("rateus", reviews)
        if (promotions.length() > 0) payload.put("crosspromo", promotions)
        if (configs.length() > 0) payload.put("remoteconfig", configs)

        // A null result tells flushPendingEngagements to skip sending.
        return if (payload.length() > 0) payload else null
    }

    suspend fun sendPayload(payload: JSONObject) {
        // Continues only when isSyncBlocked() returns true; otherwise it logs and returns without
        // sending.
        if (!(zennonixUserManager as UserSyncRepository).isSyncBlocked()) {
            if (AppticsFlags.isDebugLoggingEnabled()) {
                Log.d(
                    "Zennonix Debug",
                    "Engagement tracking for the current customer ID is turned off in the Zennonix Console.",
                    null
                )
            }
            return
        }

        // The state code is read before the tracking check and passed to the stats task.
        val stateCode = zennonixDeviceTrackingState.stateCode()
        if (!zennonixDeviceTrackingState.isTrackingAllowed()) {
            // With tracking disallowed, queued events are dropped instead of being kept for later.
            pendingEngagements.clear()
            pendingCounter.set(0)
            return
        }

        // EngagementStatsLambda is the suspend block that runs on workerDispatcher, so this call
        // waits for it to finish.
        withContext(workerDispatcher, EngagementStatsLambda(this, stateCode, payload))
    }

    suspend fun hasPendingEngagements(): Boolean {
        // A null count from storage is treated as no pending engagements.
        val count = zennonixDb.execute(StatsDbTask(2, null, 5)) as Int?
        return count != null && count > 0
    }

    fun trackEngagement(engagement: EngagementEvent) {
        if (!zennonixDeviceTrackingState.isTrackingAllowed()) {
            if (AppticsFlags.isDebugLoggingEnabled()) {
                Log.d("Zennonix Debug", "Usage tracking has been disabled, engagement will not be tracked.", null)
            }
            return
        }
        // Uses a fresh scope on each call, so the caller never waits and receives no result or
        // error from the launched work.
        CoroutineScope(workerDispatcher).launch(block = StateMachineLambda(this, engagement, null))
    }

    internal suspend fun flushPendingEngagements() {
        if (!zennonixDeviceTrackingState.isTrackingAllowed()) return

        val prefs = AppContextHolder.getPreferences()
        // Reads the flag from AppContextHolder's preferences, not the injected preferences, with
        // tracking on by default. An archived version skips the flush entirely.
        if (AppticsFlags.isVersionArchived() || !prefs.getBoolean("engagement_tracking_status", true)) return

        engagementChannel.withLock {
            val payload = buildEngagementPayload()
            if (payload != null) {
                sendPayload(payload)
            }
            // The queue is cleared even when the payload was null or sendPayload returned early,
            // so those events are not kept in memory.
            pendingEngagements.clear()
            pendingCounter.set(0)
        }
    }

}
