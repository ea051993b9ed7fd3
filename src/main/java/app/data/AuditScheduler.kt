/*
 * Queues a one-time WorkManager request that runs Auditer, with input data whose "audit_name" key
 * is "LOGIN". Each call enqueues a new request.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import android.content.Context
import com.calvodex.pam360.core.worker.Auditer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest.Builder
import androidx.work.WorkManager

object AuditScheduler {
fun scheduleAudit(context: Context) {
    val auditRequestBuilder = Builder(Auditer::class.java)
    // Insertion-ordered map of the worker's input keys; Auditer reads "audit_name" from it.
    val auditData = Data(
        linkedMapOf<String, Any?>(
            "audit_name" to "LOGIN",
        )
    )
    Data.toByteArrayInternalV1(auditData)
    val auditRequest = auditRequestBuilder
        .setInputData(auditData)
        .build()

    WorkManager
        .getInstance(
            context
        ).enqueue(
            auditRequest
        )
}
}
