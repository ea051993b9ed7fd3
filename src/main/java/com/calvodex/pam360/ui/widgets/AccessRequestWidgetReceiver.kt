/*
 * Runs a Glance app widget and ties background refresh work to the widget's enabled state. When
 * the first instance is added, it logs an event and queues a one-time run of
 * AccessRequestWidgetWorker to start right away. It also queues an hourly periodic run that needs
 * a network connection and a battery that is not low. When the last instance is removed, it
 * cancels that work by unique name and by shared tag.
 */
package com.calvodex.pam360.ui.widgets

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.calvodex.pam360.core.zennonix.Widget
import events.EventTracker
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequest.Builder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequest.Builder as PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class AccessRequestWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = licenses.AccessRequestWidget()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        // Logs the widget name under the Widget class name, with an empty property map.
        EventTracker.trackEvent(
            Widget.ACCESS_REQUEST.name,
            Widget::class.java.simpleName,
            HashMap()
        )

        val accessRequestWorkRequest: OneTimeWorkRequest =
            Builder(AccessRequestWidgetWorker::class.java).addTag("request_widget_worker").build()
        // REPLACE drops any pending one-time run queued by an earlier enable, so only the newest
        // runs.
        WorkManager.getInstance(context).enqueueUniqueWork(AccessRequestWidgetWorker::class.java.simpleName + "_once", ExistingWorkPolicy.REPLACE, accessRequestWorkRequest)

        // An interval of 60 minutes is 3,600,000 ms and a flex of 15 minutes is 900,000 ms, so
        // each run falls in the last quarter hour of its hour.
        val intervalDuration: Long = TimeUnit.MINUTES.toMillis(60)
        val flexDuration: Long = TimeUnit.MINUTES.toMillis(15)

        // The builder clamps the interval to at least 15 minutes and the flex to between 5 minutes
        // and the interval; one hour with 15 minutes of flex stays as it is.
        val builder = PeriodicWorkRequestBuilder(AccessRequestWidgetWorker::class.java, intervalDuration, TimeUnit.MILLISECONDS, flexDuration, TimeUnit.MILLISECONDS)

        // Requires a connected network and a battery that is not low; the -1 delays and the empty
        // URI set add no content triggers.
        builder.setConstraints(
            Constraints(NetworkType.CONNECTED, false, false, true, false, -1L, -1L, emptySet())
        )
        val workRequest: PeriodicWorkRequest = builder.addTag("request_widget_worker")
            .build()

        // KEEP leaves an existing periodic schedule, and its timing, untouched if the widget is
        // enabled again.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            AccessRequestWidgetWorker::class.java.simpleName, ExistingPeriodicWorkPolicy.KEEP, workRequest
        )

    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork(AccessRequestWidgetWorker::class.java.simpleName)
        val tagWorkManager = WorkManager.getInstance(context)
        // Both requests carry this tag, so this also cancels the "_once" run, which the
        // unique-name cancel above does not cover.
        tagWorkManager.cancelAllWorkByTag("request_widget_worker")
    }
}
