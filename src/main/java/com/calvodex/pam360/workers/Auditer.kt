/*
 * A worker that records a single audit event described by its input data. It maps the audit_name
 * string to an AuditType and picks the reason: login, logout and RDP session types use the type's
 * own reason, and the other types need an audit_reason input. RDP session start and end are sent
 * to the server at once. Every other type is stored in the local offline audit table for a later
 * batch upload. A missing audit_name, an unknown name or a missing required reason throws.
 */
package com.calvodex.pam360.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.data.db.OfflineAudit
import com.calvodex.pam360.data.model.AuditType
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.preferences.OrganizationPreferences
import network.ApiSuccess
import service.LoginService

class Auditer(
    context: Context,
    workerParameters: WorkerParameters,
    private val loginPreferences: LoginPreferences,
    private val organizationPreferences: OrganizationPreferences,
    private val appDatabase: AppDatabase,
    private val loginService: LoginService,
    private val gsonUtil: GsonUtil
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // The !! throws if the input has no audit_name. The when below yields null for any name
        // not listed, so its trailing !! throws too.
        val auditName = inputData.getString("audit_name")!!
        val auditType =
            when (auditName) {
                AuditType.LOGIN.name -> AuditType.LOGIN
                AuditType.LOGOUT.name -> AuditType.LOGOUT
                AuditType.PASSWORD_RETRIEVED.name -> AuditType.PASSWORD_RETRIEVED
                AuditType.FILE_RETRIEVED.name -> AuditType.FILE_RETRIEVED
                AuditType.RDP_SESSION_START.name -> AuditType.RDP_SESSION_START
                AuditType.RDP_SESSION_END.name -> AuditType.RDP_SESSION_END
                else -> null
            }!!
        val reason =
            if (auditType == AuditType.LOGOUT || auditType == AuditType.LOGIN || auditType == AuditType.RDP_SESSION_START || auditType == AuditType.RDP_SESSION_END) {
                auditType.reason
            } else {
                inputData.getString("audit_reason")!!
            }
        // These fields are optional and may be null. The ticket id is only stored offline and is
        // never passed to sendAudit.
        val ticketId = inputData.getString("audit_ticket_id")
        val resourceName = inputData.getString("audit_resource_name")
        val accountName = inputData.getString("audit_account_name")
        val operatedTime = inputData.getString("audit_operated_time")

        if(auditType == AuditType.RDP_SESSION_START || auditType == AuditType.RDP_SESSION_END)
            return sendAudit(auditType, reason, resourceName, accountName, operatedTime)
        else
            return saveAudit(auditType, reason, resourceName, accountName, ticketId, operatedTime)
    }


    /**
     * Builds the audit from the user and organisation held in preferences, then inserts it. If the
     * insert throws, the result is retry, so WorkManager runs the whole work again.
     */
    private suspend fun saveAudit(auditType: AuditType, reason: String, resourceName: String?, accountName: String?, ticketId: String?, operatedTime: String?) : Result{
        OfflineAudit(
            loginPreferences.getUserFullName(),
            loginPreferences.getUserLoginName(),
            loginPreferences.getUserId(),
            organizationPreferences.getOrgId(),
            auditType.auditType,
            auditType.operationType,
            reason
        ).apply {
            this.resourceName = resourceName
            this.accountName = accountName
            this.ticketId = ticketId
            // operatedTime is assigned only when it was given, so a null input keeps whatever
            // value the new OfflineAudit already holds.
            operatedTime?.let { this.operatedTime = it }
        }.also {
            return try {
                appDatabase.offlineAuditDao().insertAudit(it)
                Result.success()
            } catch (e: Exception) {
                Result.retry()
            }
        }
    }


    /**
     * Sends a one-item list so the payload has the same array form as the batch upload. Any result
     * other than ApiSuccess returns retry, not failure.
     */
    private suspend fun sendAudit(auditType: AuditType, reason: String, resourceName: String?, accountName: String?, operatedTime: String?): Result{
        val offlineAudit =
            OfflineAudit(
                loginPreferences.getUserFullName(),
                loginPreferences.getUserLoginName(),
                loginPreferences.getUserId(),
                organizationPreferences.getOrgId(),
                auditType.auditType,
                auditType.operationType,
                reason.r(resourceName ?: "-")
            ).apply {
                this.resourceName = resourceName
                this.accountName = accountName
                operatedTime?.let { this.operatedTime = it }
            }
        val json = gsonUtil.toJson(arrayListOf(offlineAudit))




        return when(loginService.sendAudits(json)){
            is ApiSuccess -> Result.success()
            else -> Result.retry()
        }
    }
}
