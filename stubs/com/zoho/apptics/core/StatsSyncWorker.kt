// Stand-in for the vendor analytics SDK's stats-sync worker (the SDK core can't be had): stats are not
// sent anywhere, so each run just succeeds.
package com.zoho.apptics.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class StatsSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = Result.success()
}
