/*
 * Starts the widget refresh from a Glance click by handing AccessRequestWidgetWorker to
 * WorkManager as unique one-time work.
 */
package com.calvodex.pam360.ui.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Widget action that fetches the pending requests again, replacing any refresh still queued.
 */
class RefreshActionCallback : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // The unique name is the worker's simple class name, so any work enqueued under that name
        // shares this slot.
        WorkManager.getInstance(context).enqueueUniqueWork(
            AccessRequestWidgetWorker::class.java.simpleName, ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.from(AccessRequestWidgetWorker::class.java)
        )
    }
}
