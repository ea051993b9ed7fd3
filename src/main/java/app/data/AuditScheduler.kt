@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import android.content.Context
import com.calvodex.pam360.core.worker.Auditer
import androidx.work.Data as AuditWorkData
import androidx.work.OneTimeWorkRequest.Builder as WorkRequestBuilder
import androidx.work.WorkManager as WorkManagerProvider

object AuditScheduler {
fun scheduleAudit(context: Context) {
    val auditRequestBuilder = WorkRequestBuilder(Auditer::class.java)
    // The request carries a single entry, audit_name set to LOGIN.
    val auditData = AuditWorkData(
        linkedMapOf<String, Any?>(
            "audit_name" to "LOGIN",
        )
    )
    // The data is verified before the request is built and enqueued.
    AuditWorkData.toByteArrayInternalV1(auditData)
    val auditRequest = auditRequestBuilder
        .setInputData(auditData)
        .build()

    WorkManagerProvider
        .getInstance(
            context
        ).enqueue(
            auditRequest
        )
}
}
