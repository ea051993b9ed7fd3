/*
 * Stores crash and non-fatal error records locally and uploads them in size-capped batches, with
 * at most one batch per stored group in each run. syncCrashes and syncNonFatals share two
 * preference entries, lastExceptionsSyncedTime and isExceptionSyncBlocked, so a sync of either
 * kind holds back the other: both wait 15 seconds after a recorded upload, and 60 seconds after a
 * throttling reply. Each batch goes through normalizeErrors before zennonixAuthProtocol.exceptions
 * sends it. A throttling reply bumps the batch's retry counters and ends the run, while any other
 * reply goes to handleSyncedCrashes or handleSyncedNonFatals. addNonFatal stores a record and then
 * starts CrashSyncTask in the background.
 */
package app.zennonix.crash

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import analytics.ZennonixSessionBase
import analytics.ZennonixStorage
import analytics.createCompressedJwt
import app.analytics.user.UserManager
import app.analytics.user.isSyncBlocked
import app.zennonix.session.ZennonixSessionRunner
import app.zennonix.session.FailureReason
import app.db.AccountModel
import app.db.ZennonixSession
import app.db.DeviceTrackingState
import app.util.AppUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class CrashTracker(
    private val context: Context,
    private val zennonixDB: ZennonixStorage,
    private val zennonixAuthProtocol: ZennonixSessionRunner,
    private val zennonixDeviceManager: ZennonixSession,
    private val zennonixUserManager: UserManager,
    private val zennonixDeviceTrackingState: DeviceTrackingState,
    private val preferences: SharedPreferences
) : CrashListener {

    private val workerDispatcher = Dispatchers.IO
    private val syncLock = Mutex()
    private val MAX_BODY_LENGTH = 500_000
    private val MAX_RETRY_COUNT = 3
    private val MAX_CRASH_OCCURRENCE_COUNT = 3
    /**
     * Set by bumpCrashOccurrence to the lastSeenMillis of the first row in a throttled crash
     * batch.
     */
    private val lastSyncedCrashId = AtomicLong(0)
    /**
     * Set by bumpNonFatalOccurrence to the lastSeenTimestamp of the first row in a throttled
     * non-fatal batch.
     */
    private val lastSyncedNonFatalId = AtomicLong(0)

    /**
     * Handed to clearOldCrashes during the seven-day pruning in syncCrashes.
     */
    val crashLock = Mutex()
    /**
     * Handed to clearOldNonFatals during the seven-day pruning in syncNonFatals.
     */
    val nonFatalLock = Mutex()

    private fun buildExceptionPayload(
        arrayList: JSONArray,
        accountModel: AccountModel
    ): String? {
        val jsonObject = JSONObject()
        jsonObject.put("meta", accountModel.toJson())
        jsonObject.put("exceptiondetails", arrayList)
        val tmp = jsonObject.toString()
        return context.createCompressedJwt(tmp)
    }

    // statsType 1 stands for crashes, 2 for non-fatals
    private suspend fun incrementAndHandleRetry(
        statsType: Int,
        rowIds: ArrayList<Int>
    ): RetryInfo? {
        // Any statsType other than 1 or 2 yields null. When the bump finds no rows, a RetryInfo of
        // three nulls comes back. For non-fatals, state, firstSeenTimestamp and lastSeenTimestamp
        // fill the same three slots that retryCount, lastUploadMillis and lastSeenMillis fill for
        // crashes.
        return when (statsType) {
            1 -> {
                val stats = bumpCrashOccurrence(rowIds)
                RetryInfo(
                    stats?.retryCount,
                    stats?.lastUploadMillis,
                    stats?.lastSeenMillis
                )
            }

            2 -> {
                val stats = bumpNonFatalOccurrence(rowIds)
                RetryInfo(
                    stats?.state,
                    stats?.firstSeenTimestamp,
                    stats?.lastSeenTimestamp
                )
            }

            else -> null
        }
    }

    /**
     * Queries the unsynced crash groups before the throttle checks, so the storage read runs even
     * when the call then returns early; syncNonFatals checks first.
     */
    suspend fun syncCrashes() {
        val arrayList = zennonixDB.runWithContext {
            getUnsyncedCrashGroups()
        }

        // A missing entry reads as 0, which gives a difference near the current epoch time, so the
        // first sync is not held back by the wait checks.
        val lastSyncTime = preferences.getLong("lastExceptionsSyncedTime", 0)

        val currentTime = System.currentTimeMillis()
        val diffInMillis = Math.abs(lastSyncTime - currentTime)


        // Example: a last upload 10,000 ms ago gives 10000, which is inside 1..15000, so the call
        // returns. A difference of exactly 0 is outside the range and passes this check. Math.abs
        // makes a stored time in the future count the same as one in the past.
        if (diffInMillis in 1..15000) {
            if (AppUtils.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                "Crashes cannot be flushed within 15seconds interval.",
                null
            )

            return
        }
        val drop = preferences.getBoolean("isExceptionSyncBlocked", false)
        // The flag stays set until a non-throttled reply arrives, but it only blocks while less
        // than 60 seconds have passed since the stored upload time. Between 15,001 and 59,999 ms,
        // only this check stops the run.
        if (drop && diffInMillis < 60 * 1000L) {
            if (AppUtils.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                "Crashes cannot be synced at this moment, Throttling Error",
                null
            )
            return
        }

        // records older than seven days are dropped before syncing
        arrayList?.takeIf { it.isNotEmpty() }?.let { _ ->
            val calendar = Calendar.getInstance()
            // The cutoff is now minus seven days, and pruning runs only when at least one group is
            // waiting.
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            zennonixDB.runWithContext {
                clearOldCrashes(calendar, crashLock)
            }
        }
        // Rows of each group are walked with getFirstCrash and getNextCrash and packed into one
        // array until the size cap is reached.
        arrayList?.forEach {
            val jsonArray = JSONArray()
            val arrayOfLongs = ArrayList<Int>()
            var sizeTraversed = 0
            var errorStat = zennonixDB.runWithContext {
                getFirstCrash(it)
            }
            while (errorStat != null && sizeTraversed < MAX_BODY_LENGTH) {
                // The check adds the next record's raw length to the serialized length so far.
                // Example: a first record of 300,000 chars makes sizeTraversed 300,002 with the
                // brackets; a next record of 250,000 gives 550,002, which is over 500,000, so the
                // loop stops and that row waits for a later run. A single record over 500,000
                // chars is never added.
                if (errorStat.crashJson.length + sizeTraversed <= MAX_BODY_LENGTH) {
                    jsonArray.put(JSONObject(errorStat.crashJson))
                    arrayOfLongs.add(errorStat.rowId)
                    // Recomputed from the whole array so that commas and brackets count toward the
                    // cap.
                    sizeTraversed = jsonArray.toString().length
                    errorStat = zennonixDB.runWithContext {
                        getNextCrash(errorStat, it)
                    }
                } else {
                    val string =
                        "ZennonixCrashTracker - The crash body length has exceeded ${errorStat.crashJson.length + sizeTraversed}."
                    if (AppUtils.isDebugEnabled()) Log.d(
                        "Zennonix Debug",
                        string,
                        null
                    )
                    break
                }
            }
            if (jsonArray.length() > 0) {

                val deviceId: Int = it.deviceRowId
                val userRowId: Int = it.userRowId

                // normalizeErrors rewrites the packed objects in place, so jsonArray itself is
                // changed as well.
                val jsonArray03 = jsonArray.normalizeErrors()

                // The upload runs on the IO dispatcher. statsType 1 is passed here, the same code
                // incrementAndHandleRetry uses for crashes.
                val response = withContext(Dispatchers.IO) {
                    zennonixAuthProtocol.exceptions(
                        jsonArray03,
                        deviceId,
                        userRowId,
                        1,
                        arrayOfLongs,
                        false
                    )
                }

                // An unknown-host reply leaves the upload time untouched, so an offline attempt
                // does not start the 15-second or 60-second waits.
                if (response.status != FailureReason.UNKNOWN_HOST) {
                    // this will be updated only when internet will be available
                    preferences.edit().putLong(
                        "lastExceptionsSyncedTime",
                        System.currentTimeMillis()
                    ).apply()

                }

                // A throttling reply sets the block, bumps the retry counters of exactly the rows
                // just sent, and returns, leaving later groups for another run.
                // handleSyncedCrashes is not called for this batch.
                if (response.status ==  FailureReason.URL_THROTTLING_ERROR) {

                    preferences.edit().putBoolean(
                        "isExceptionSyncBlocked",
                        true
                    ).apply()

                    zennonixDB.runWithContext {
                        incrementAndHandleRetry(
                            1,
                            arrayOfLongs
                        )
                    }

                    return
                } else {
                    // Any non-throttling reply clears the block, including an unknown-host reply.
                    preferences.edit().putBoolean(
                        "isExceptionSyncBlocked",
                        false
                    ).apply()
                }

                zennonixDB.runWithContext {
                    handleSyncedCrashes(
                        response,
                        arrayOfLongs,
                        this@CrashTracker
                    )
                }
            } else {
                // Reached when the group has no first row, or when its first row alone exceeds the
                // size cap.
                val string = "ZennonixCrashTracker - Crash Stats Array is Empty."
                if (AppUtils.isDebugEnabled()) Log.d(
                    "Zennonix Debug",
                    string,
                    null
                )
            }
        }
    }

    /**
     * Follows the same flow as syncCrashes, using statsType 2, the non-fatal storage calls and
     * nonFatalLock. Here the throttle checks run before storage is queried, and they return
     * without logging.
     */
    suspend fun syncNonFatals() {

        val lastSyncTime = preferences.getLong("lastExceptionsSyncedTime", 0)

        val currentTime = System.currentTimeMillis()
        val diffInMillis = Math.abs(lastSyncTime - currentTime)


        if (diffInMillis in 1..15000) {

            return
        }
        val drop = preferences.getBoolean("isExceptionSyncBlocked", false)
        if (drop && diffInMillis < 60 * 1000L) {
            return
        }

        val arrayList = zennonixDB.runWithContext {
            getUnsyncedNonFatalGroups()
        }

        // records older than seven days are dropped before syncing
        arrayList?.takeIf { it.isNotEmpty() }?.let { _ ->
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            zennonixDB.runWithContext {
                clearOldNonFatals(calendar, nonFatalLock)
            }
        }

        arrayList?.forEach {
            val jsonArray = JSONArray()
            val arrayOfLongs = ArrayList<Int>()
            var sizeTraversed = 0
            var non_fatal = zennonixDB.runWithContext {
                getFirstNonFatal(it)
            }
            while (non_fatal != null && sizeTraversed < MAX_BODY_LENGTH) {
                // The same size rule as in syncCrashes applies: a record fits only if its length
                // plus the serialized array so far stays at or under 500,000.
                if (non_fatal.nonFatalJson.length + sizeTraversed <= MAX_BODY_LENGTH) {
                    jsonArray.put(JSONObject(non_fatal.nonFatalJson))
                    arrayOfLongs.add(non_fatal.rowId)
                    sizeTraversed = jsonArray.toString().length
                    non_fatal = zennonixDB.runWithContext {
                        getNextNonFatal(non_fatal, it)
                    }
                } else {
                    val string =
                        "ZennonixCrashTracker - The crash body length has exceeded ${non_fatal.nonFatalJson.length + sizeTraversed}."
                    if (AppUtils.isDebugEnabled()) Log.d(
                        "Zennonix Debug",
                        string,
                        null
                    )

                    break
                }
            }
            if (jsonArray.length() > 0) {

                val deviceId: Int = it.deviceRowId
                val userRowId: Int = it.userRowId

                val jsonArray03 = jsonArray.normalizeErrors()

                val response = withContext(Dispatchers.IO) {
                    zennonixAuthProtocol.exceptions(
                        jsonArray03,
                        deviceId,
                        userRowId,
                        2,
                        arrayOfLongs,
                        false
                    )
                }

                if (response.status != FailureReason.UNKNOWN_HOST) {
                    // this will be updated only when internet will be available
                    preferences.edit().putLong(
                        "lastExceptionsSyncedTime",
                        System.currentTimeMillis()
                    ).apply()
                }

                // This sets the shared flag, so a non-fatal throttling reply also blocks
                // syncCrashes for up to 60 seconds.
                if (response.status ==  FailureReason.URL_THROTTLING_ERROR) {

                    preferences.edit().putBoolean(
                        "isExceptionSyncBlocked",
                        true
                    ).apply()

                    zennonixDB.runWithContext {
                        incrementAndHandleRetry(
                            2,
                            arrayOfLongs
                        )
                    }

                    return
                } else {
                    preferences.edit().putBoolean(
                        "isExceptionSyncBlocked",
                        false
                    ).apply()
                }

                zennonixDB.runWithContext {
                    handleSyncedNonFatals(
                        response,
                        arrayOfLongs,
                        this@CrashTracker
                    )
                }

            } else {
                val string = "ZennonixCrashTracker - Non fatal Stats Array is Empty."
                if (AppUtils.isDebugEnabled()) Log.d(
                    "Zennonix Debug",
                    string,
                    null
                )
            }
        }

    }

    /**
     * Objects that already carry errortype pass through unchanged; the others are rewritten in
     * place. A React Native record loses numberofoccurance. A native record takes its message from
     * crash or nonfatal, drops networkbandwidth, copies happendat into listofhappenedtime and
     * renames batteryin. Both kinds get happenedcount 1, and happendat is renamed to happenedat.
     */
    private fun JSONArray.normalizeErrors(): JSONArray {
        val updatedArray = JSONArray()
        for (i in 0 until this.length()) {
            if (this.optJSONObject(i).has("errortype")) {
                updatedArray.put(this.optJSONObject(i))
            } else {
                val obj = this.getJSONObject(i)

                if (obj.has("reactnativemessage")) {
                    obj.renameKey("reactnativemessage", "message")
                    obj.put("errortype", "reactnative")
                    obj.remove("numberofoccurance")
                } else {
                    obj.renameKey("crash", "message")
                    // If both crash and nonfatal are present, the nonfatal value becomes the
                    // message.
                    obj.renameKey("nonfatal", "message")

                    obj.remove("networkbandwidth")
                    // JSONObject.get throws JSONException when happendat is absent, so every
                    // native record needs that key. The copy has to come before the rename below.
                    obj.put("listofhappenedtime", obj.get("happendat"))
                    obj.put("errortype", "native")

                    obj.renameKey("batteryin", "batterystatus")

                }
                obj.put("happenedcount", 1)

                obj.renameKey("happendat","happenedat")

                updatedArray.put(obj)
            }
        }
        return updatedArray
    }

    /**
     * A missing oldKey is a no-op because opt returns null; an existing newKey is overwritten.
     */
    private fun JSONObject.renameKey(oldKey: String, newKey: String) {
        val value = this.opt(oldKey) ?: return
        this.remove(oldKey)
        this.put(newKey, value)
    }

    /**
     * The record is dropped when no session has started, that is, when sessionStartTime is 0.
     */
    override fun addNonFatal(statJson: JSONObject) {

        val startTime = ZennonixSessionBase.sessionStartTime

        if (startTime == 0L) {
            val string =
                "ZennonixCrashTracker - Session start time is 0, cannot add non-fatal stats."
            if (AppUtils.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                string,
                null
            )
            return
        }

        // Storing needs all three conditions: tracking enabled in the device state, the version
        // not archived, and error tracking turned on.
        if (zennonixDeviceTrackingState.isEnabled && !AppUtils.isVersionArchived() && AppUtils.isErrorTrackingEnabled()) {

            // A new IO scope runs the insert and then CrashSyncTask(1, ...) in that order, so the
            // task starts only after the row is stored. addNonFatal returns before either one
            // finishes.
            CoroutineScope(workerDispatcher).launch {
                zennonixDB.runWithContext {
                    insertNonFatal(startTime, statJson)
                }
                CrashSyncTask(1, this@CrashTracker).run()
            }
            return
        }

        val string =
            "ZennonixCrashTracker - The Crash Tracker has been disabled, the app version has been archived, or the Crash Tracker module was not added."
        if (AppUtils.isDebugEnabled()) Log.d(
            "Zennonix Debug",
            string,
            null
        )
        val statusMessage =
            "ZennonixCrashTracker - Zennonix Crash Tracker: ${zennonixDeviceTrackingState.isEnabled}, " +
                    "Version Archived: ${AppUtils.isVersionArchived()}, " +
                    "Error Tracking Status: ${AppUtils.isErrorTrackingEnabled()}"
        if (AppUtils.isDebugEnabled()) Log.d(
            "Zennonix Debug",
            statusMessage,
            null
        )
    }

    /**
     * A null count from storage is treated as no unsynced crashes.
     */
    suspend fun hasUnsyncedCrashes(): Boolean {
        val count =
            zennonixDB.runWithContext { getUnsyncedCrashCount() }
        return count != null && count > 0
    }

    /**
     * Stores the exception only when isSyncBlocked() returns true; otherwise it logs and returns
     * without writing anything.
     */
    private suspend fun trackCrash(exceptionObj: JSONObject, isCrash: Boolean) {
        val syncEnabled = zennonixUserManager.isSyncBlocked()
        if (!syncEnabled) {
            val debugMessage =
                "Crash tracking for the current customer ID is turned off in the Zennonix Console."
            if (AppUtils.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                debugMessage,
                null
            )
            return
        }

        withContext(Dispatchers.IO) {
            zennonixDB.runWithContext {
                insertException(exceptionObj, isCrash)
            }
        }
    }

    /**
     * Loads the given rows, adds one to each retryCount and writes them back. Returns null when no
     * rows are found.
     */
    private suspend fun bumpCrashOccurrence(rowIds: ArrayList<Int>): CrashStats? {
        val allCrashes = zennonixDB.runWithContext {
            getCrashes(rowIds)
        }

        if (allCrashes.isNullOrEmpty()) {
            val debugMessage = "Engagement with rowId $rowIds not found."
            if (AppUtils.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                debugMessage,
                null
            )
            return null
        }

        val currentTimeMillis = System.currentTimeMillis()
        // Only the first row's lastSeenMillis is kept, taken in the list order returned by
        // getCrashes.
        lastSyncedCrashId.set(allCrashes[0].lastSeenMillis)

        // A row at retryCount 0 also gets lastUploadMillis set to now, so that field holds the
        // time of its first throttled upload and later bumps leave it alone. Example: 0 becomes 1
        // with the time stamped, while 2 becomes 3 with the time kept.
        allCrashes.forEach { stats ->
            if (stats.retryCount == 0) {
                stats.retryCount += 1
                stats.lastUploadMillis = currentTimeMillis
            } else {
                stats.retryCount += 1
            }
        }

        zennonixDB.runWithContext {
            updateCrashes(allCrashes)
        }
        // The first row's values feed the RetryInfo built by incrementAndHandleRetry.
        return allCrashes[0]
    }

    /**
     * Works like bumpCrashOccurrence for non-fatal rows, with state as the counter and
     * firstSeenTimestamp stamped on the first bump only.
     */
    private suspend fun bumpNonFatalOccurrence(rowIds: ArrayList<Int>): NonFatalStatsRecord? {
        val allCrashes = zennonixDB.runWithContext {
            getNonFatals(rowIds)
        }

        if (allCrashes.isNullOrEmpty()) {
            val debugMessage = "Non fatal with rowId $rowIds not found."
            if (AppUtils.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                debugMessage,
                null
            )
            return null
        }

        val currentTimeMillis = System.currentTimeMillis()
        // Only the first row's lastSeenTimestamp is kept, taken in the list order returned by
        // getNonFatals.
        lastSyncedNonFatalId.set(allCrashes[0].lastSeenTimestamp)

        allCrashes.forEach { stats ->
            if (stats.state == 0) {
                stats.state += 1
                stats.firstSeenTimestamp = currentTimeMillis
            } else {
                stats.state += 1
            }
        }

        zennonixDB.runWithContext {
            updateNonFatals(allCrashes)
        }
        return allCrashes[0]
    }
}
