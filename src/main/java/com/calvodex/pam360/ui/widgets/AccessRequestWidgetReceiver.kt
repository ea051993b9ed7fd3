package com.calvodex.pam360.ui.widgets

import android.content.Context
import app.state.ProviderComponent
import com.calvodex.pam360.core.zennonix.Widget
import events.EventTracker
import support.OperationLauncher
import work.Constraints
import work.ExistingWorkPolicy
import work.NetworkType
import work.OneTimeWorkRequest
import work.OneTimeWorkRequestBuilder
import work.PeriodicWorkRequest
import work.PeriodicWorkRequestBuilder
import work.WorkLogger
import workimpl.UniqueWorkContinuation
import workimpl.WorkManagerProvider
import app.workspec.WorkSpec
import workutils.CancelWorkRunnable
import workutils.NetworkRequestWrapper
import java.util.Collections
import java.util.concurrent.TimeUnit

class AccessRequestWidgetReceiver : ProviderComponent() {
    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        EventTracker.trackEvent(
            Widget.ACCESS_REQUEST.name,
            Widget::class.java.simpleName,
            HashMap()
        )

        val accessRequestWorkRequest: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder(AccessRequestWidgetWorker::class.java).build()
        // REPLACE cancels any pending one-time refresh, so enabling the widget always triggers a
        // fresh run.
        WorkManagerProvider.getInstance(context).enqueueUniqueWork(AccessRequestWidgetWorker::class.java.simpleName, ExistingWorkPolicy.REPLACE, accessRequestWorkRequest)

        // A 60-minute interval with 15 minutes of flex lets each run happen in the last quarter of
        // every hour.
        val intervalDuration: Long = TimeUnit.MINUTES.toMillis(60)
        val flexDuration: Long = TimeUnit.MINUTES.toMillis(15)

        val builder = PeriodicWorkRequestBuilder(AccessRequestWidgetWorker::class.java)
        val workSpec = builder.workSpec
        // The value is already in milliseconds, so this conversion leaves it unchanged.
        val repeatIntervalMillis = TimeUnit.MILLISECONDS.toMillis(intervalDuration)
        val flexIntervalMillis = TimeUnit.MILLISECONDS.toMillis(flexDuration)
        // Clamp the interval to at least 15 minutes and the flex to between 5 minutes and the interval
        if (repeatIntervalMillis < 900000L) {
            WorkLogger.get().warning(WorkSpec.TAG, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        // 3,600,000 ms is above the 900,000 ms floor, so the interval stays at one hour.
        workSpec.intervalDuration = repeatIntervalMillis.coerceAtLeast(900000L)
        if (flexIntervalMillis < 300000L) {
            WorkLogger.get().warning(WorkSpec.TAG, "Flex duration lesser than minimum allowed value; Changed to 300000")
        }
        if (flexIntervalMillis > workSpec.intervalDuration) {
            WorkLogger.get().warning(WorkSpec.TAG, "Flex duration greater than interval duration; Changed to $repeatIntervalMillis")
        }
        // 900,000 ms lies within 300,000 and 3,600,000, so the flex stays at 15 minutes.
        workSpec.flexDuration = flexIntervalMillis.coerceIn(300000L, workSpec.intervalDuration)

        // Runs only while a network connection is available.
        builder.setConstraints(
            Constraints(NetworkRequestWrapper(null), NetworkType.CONNECTED, false, false, true, false, -1L, -1L, emptySet())
        )
        val workRequest: PeriodicWorkRequest = builder.addTag("request_widget_worker")
            .build()

        // KEEP leaves unfinished work under this name in place, so enabling again does not restart
        // the schedule.
        UniqueWorkContinuation(
            WorkManagerProvider.getInstance(context),
            AccessRequestWidgetWorker::class.java.simpleName,
            ExistingWorkPolicy.KEEP,
            Collections.singletonList(workRequest),
            0
        ).enqueue()

    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val workManager = WorkManagerProvider.getInstance(context)
        // Cancels by unique name and then by tag, covering work enqueued under either. Both run on
        // the serial task executor.
        OperationLauncher.launchOperation(
            workManager.configuration.tracer,
            "CancelWorkByName_AccessRequestWidgetWorker",
            workManager.workTaskExecutor.serialTaskExecutor,
            CancelWorkRunnable(workManager, 1)
        )
        val tagWorkManager = WorkManagerProvider.getInstance(context)
        OperationLauncher.launchOperation(
            tagWorkManager.configuration.tracer,
            "CancelWorkByTag_request_widget_worker",
            tagWorkManager.workTaskExecutor.serialTaskExecutor,
            CancelWorkRunnable(tagWorkManager, 0)
        )
    }
}
