/*
 * Sends stored engagement batches through engagementManager, with the manager's flushChannel lock
 * letting only one sync run at a time. It first checks the engagement_tracking_status preference
 * and then takes the lock without waiting. Next it calls deleteRows with a cutoff seven days back
 * and fetches a first batch. It posts each batch: results other than UNKNOWN_HOST record
 * lastEngagementSyncedTime, and throttling sets isEngagementSyncBlocked and stops the run.
 * Periodic runs send one batch, while other runs keep fetching until maxBatchRetries is reached.
 */
package app.zennonix

import android.util.Log
import analytics.runWithContext
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import app.zennonix.session.FailureReason
import app.util.AppUtils
import java.util.Calendar

internal class EngagementSyncJob(private val engagementManager: EngagementManager, private val periodic: Boolean) {
    suspend operator fun CoroutineScope.invoke() {
        var batch: EngagementStatsRow? = null
        // The default is true, so tracking stays on until the preference is stored as false.
        val engagementsEnabled = AppContextHolder.preferences.getBoolean("engagement_tracking_status", true)
        val mutex = engagementManager.flushChannel
        if (!engagementsEnabled) {
            if (AppUtils.isAnalyticsEnabled()) {
                Log.d("Zennonix Debug", "Engagement not added due to disabled status.", null)
            }
            return
        }

        // An overlapping call returns here instead of waiting behind the running sync.
        if (!mutex.tryLock()) {
            if (AppUtils.isAnalyticsEnabled()) {
                Log.d("Zennonix Debug", "Sync Engagement mutex has been locked.", null)
            }
            return
        }

        // The mutex is released on every exit; failures are rethrown after unlocking.
        try {
            // If now is the 10th at noon, the cutoff is the 3rd at noon.
            val date = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -7)
            }
            runWithContext(engagementManager.zennonixDb) { database ->
                database.I().deleteRows(EngagementTypes.EngagementDetails, date.timeInMillis)
            }
            batch = runWithContext(engagementManager.zennonixDb) { database ->
                database.I().fetchRowsBatch(EngagementTypes.EngagementDetails)
            }
            var hasPendingBatch = batch != null
            var runs = 0
            // runs counts posts, so a limit of 3 means at most three batches per call even if more
            // rows remain.
            while (hasPendingBatch && runs < engagementManager.maxBatchRetries) {
                if (AppUtils.isAnalyticsEnabled()) {
                    Log.d("Zennonix Debug", "Engagement Stats:" + batch!!.stats, null)
                }
                val requestStatus = engagementManager.postEngagement(
                    batch!!.rowId,
                    batch!!.deviceRowId,
                    batch!!.userRowId,
                    batch!!.stats
                )
                if (requestStatus.status != FailureReason.UNKNOWN_HOST) {
                    engagementManager.preferences.edit()
                        .putLong("lastEngagementSyncedTime", System.currentTimeMillis())
                        .apply()
                }
                if(requestStatus.status == FailureReason.URL_THROTTLING_ERROR){
                    engagementManager.preferences.edit().putBoolean("isEngagementSyncBlocked", true).apply()
                    // Returning inside try still runs finally, so the lock is released.
                    return
                }else{
                    engagementManager.preferences.edit().putBoolean("isEngagementSyncBlocked", false).apply()
                }
                runs += 1
                // A periodic run sends only one batch.
                if (periodic) {
                    return
                } else {
                    // The rowId of the batch just sent is passed into the next fetch, and a null
                    // result ends the loop.
                    batch = runWithContext(engagementManager.zennonixDb) { database ->
                        database.I().fetchRowsBatchByEngagementType(batch!!.rowId, EngagementTypes.EngagementDetails)
                    }
                    hasPendingBatch = batch != null
                }
            }
        } finally {
            // The early returns above the try never reach this line, so it unlocks only after a
            // successful tryLock.
            mutex.unlock()
        }
    }
}
