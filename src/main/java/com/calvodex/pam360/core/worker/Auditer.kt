/*
 * Records one user audit event described by the worker's input data. The "audit_name" string is
 * mapped to an AuditType and a reason is chosen. RDP session events are then uploaded at once as a
 * one-element JSON list through addOfflineAudit, and every other event is inserted as an
 * OfflineAudit row through the resource DAO. User and organization identity are read from the
 * preferences when the work runs. Missing or unknown input ends in failure, while a database
 * exception or a non-success upload asks WorkManager to retry.
 */
package com.calvodex.pam360.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.network2.AuthApi
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.AuditType
import com.calvodex.pam360.core.model.OfflineAudit
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.zoho.apptics.crash.AppticsNonFatals
import app.model.Success

class Auditer(
    context: Context,
    workerParameters: WorkerParameters,
    private val loginPreference: LoginPreferences,
    private val organizationPreference: OrganizationPreferences,
    private val appDatabase: AppDatabase,
    private val loginService: AuthApi,
    private val gsonUtil: GsonProvider,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val data = inputData

        // A missing name returns failure rather than retry, because rerunning with the same input
        // data could not succeed.
        val auditName = data.getString("audit_name") ?: return Result.failure()
        val auditType = when (auditName) {
            "LOGOUT" -> AuditType.LOGOUT
            "PASSWORD_RETRIEVED" -> AuditType.PASSWORD_RETRIEVED
            "RDP_SESSION_START" -> AuditType.RDP_SESSION_START
            "RDP_SESSION_END" -> AuditType.RDP_SESSION_END
            "LOGIN" -> AuditType.LOGIN
            "FILE_RETRIEVED" -> AuditType.FILE_RETRIEVED
            else -> return Result.failure()
        }

        // Login, logout and both RDP types always use the reason fixed on the enum and ignore any
        // supplied "audit_reason". The two retrieval types require "audit_reason" and fail without
        // it.
        val auditReason = when (auditType) {
            AuditType.LOGIN,
            AuditType.LOGOUT,
            AuditType.RDP_SESSION_START,
            AuditType.RDP_SESSION_END -> auditType.reason

            else -> data.getString("audit_reason") ?: return Result.failure()
        }

        // These optional fields may be null. The ticket id is passed only to saveAudit, so RDP
        // audits never carry it.
        val ticketId = data.getString("audit_ticket_id")
        val resourceName = data.getString("audit_resource_name")
        val accountName = data.getString("audit_account_name")
        val operatedTime = data.getString("audit_operated_time")

        // RDP session audits go straight to the server; all others are stored for a later sync
        return when (auditType) {
            AuditType.RDP_SESSION_START,
            AuditType.RDP_SESSION_END -> sendAudit(
                auditType = auditType,
                reason = auditReason,
                resourceName = resourceName,
                accountName = accountName,
                operatedTime = operatedTime
            )

            else -> saveAudit(
                auditType = auditType,
                reason = auditReason,
                resourceName = resourceName,
                accountName = accountName,
                ticketId = ticketId,
                operatedTime = operatedTime
            )
        }
    }

    private suspend fun saveAudit(
        auditType: AuditType,
        reason: String,
        resourceName: String?,
        accountName: String?,
        ticketId: String?,
        operatedTime: String?,
    ): Result {
        // The constructor takes identity, type and reason; the nullable details are set on the new
        // object afterwards.
        val audit = OfflineAudit(
            loginPreference.userFullName,
            loginPreference.userLoginName,
            loginPreference.userId,
            organizationPreference.orgId,
            auditType.auditType,
            auditType.operationType,
            reason
        ).apply {
            this.resourceName = resourceName
            this.accountName = accountName
            this.ticketId = ticketId
            // A null input leaves whatever operatedTime the OfflineAudit gives itself, instead of
            // overwriting it with null.
            operatedTime?.let { this.operatedTime = it }
        }
        return try {
            appDatabase.getResourceDao()!!.insertRecordsToDb(audit)
            Result.success()
        } catch (e: Exception) {
            // The error is reported as a non-fatal, and the retry keeps the event from being lost.
            AppticsNonFatals.a(e)
            Result.retry()
        }
    }

    private suspend fun sendAudit(
        auditType: AuditType,
        reason: String,
        resourceName: String?,
        accountName: String?,
        operatedTime: String?,
    ): Result {
        // The sent reason is the type's reason followed directly by the resource name, or by "-"
        // when there is none; for example, reason "Started " with resource "db01" gives "Started
        // db01".
        val audits = arrayListOf(
            OfflineAudit(
                loginPreference.userFullName,
                loginPreference.userLoginName,
                loginPreference.userId,
                organizationPreference.orgId,
                auditType.auditType,
                auditType.operationType,
                "${reason}${resourceName ?: "-"}"
            ).apply {
                this.resourceName = resourceName
                this.accountName = accountName
                operatedTime?.let { this.operatedTime = it }
            }
        )

        val json = gsonUtil.toJson2(audits)

        // Every non-success response, including a Failure, leads to retry, so an RDP audit is
        // never dropped with failure here.
        return when (loginService.addOfflineAudit(json)) {
            is Success<*> -> Result.success()
            else -> Result.retry()
        }
    }
}
