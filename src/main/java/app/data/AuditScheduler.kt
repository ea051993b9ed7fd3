package app.data

import android.content.Context
import com.calvodex.pam360.core.worker.Auditer
import work.AuditWorkData
import work.WorkRequestBuilder
import workers.WorkManagerProvider

fun scheduleAudit(context: Context) {
    val auditRequestBuilder = WorkRequestBuilder(Auditer::class.java)
    // The request carries a single entry, audit_name set to LOGIN.
    val auditData = AuditWorkData(
        linkedMapOf<String, Any?>(
            "audit_name" to "LOGIN",
        )
    )
    // The data is verified before the request is built and enqueued.
    WorkDataChecks.verify(auditData)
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
