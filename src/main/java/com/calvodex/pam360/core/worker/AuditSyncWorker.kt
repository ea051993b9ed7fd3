package com.calvodex.pam360.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.network2.AuthApi
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.network.util.GsonProvider
import app.model.Failure
import app.model.Success

class AuditSyncWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val loginService: AuthApi,
    private val appDatabase: AppDatabase,
    private val gsonUtil: GsonProvider,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val dao = appDatabase.getResourceDao()!!
        val audits = dao.loadAuditFromDb()
        // Nothing stored means there is nothing to upload, so the network call is skipped.
        if (audits.isEmpty()) {
            return Result.success()
        }
        val json = gsonUtil.toJson2(audits)
        // A Failure result is retried; any other non-Success result ends the work without
        // retrying.
        return when (loginService.addOfflineAudit(json)) {
            is Success<*> -> {
                // The sent audits are deleted only after the server accepts them, so a failed upload
                // leaves them in place for the retry, and one stored meanwhile waits for the next run.
                dao.deleteAudits(audits)
                Result.success()
            }

            is Failure -> Result.retry()
            else -> Result.failure()
        }
    }
}
