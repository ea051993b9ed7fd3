/*
 * A background worker that uploads every audit stored offline as one JSON batch and then removes
 * those rows. An empty store ends in success without a network call. An ApiError result asks
 * WorkManager to retry, and any other result that is not a success fails the work.
 */
package com.calvodex.pam360.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.data.util.GsonUtil
import network.ApiError
import network.ApiSuccess
import service.LoginService

class AuditSyncWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val loginService: LoginService,
    private val appDatabase: AppDatabase,
    private val gsonUtil: GsonUtil
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // Only the ids in this snapshot are deleted later, so audits inserted while the upload
        // runs stay stored for the next run.
        val offlineAudits = appDatabase.offlineAuditDao().getAllAudits()
        if (offlineAudits.isEmpty())
            return Result.success()

        val audits = gsonUtil.toJson(offlineAudits)
        return when(loginService.sendAudits(audits)){
            is ApiSuccess -> {
                // The sent audits are deleted only after the server accepts the whole batch.
                appDatabase.offlineAuditDao().deleteAudits(offlineAudits.map { it.id })
                Result.success()
            }
            is ApiError -> Result.retry()
            else -> Result.failure()
        }
    }
}
