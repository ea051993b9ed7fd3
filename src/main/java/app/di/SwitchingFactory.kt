/*
 * Builds a WorkManager worker chosen by this factory's fixed id rather than by the requested class
 * name, which createWorker never reads. Each instance is bound to one id, so a caller needs one
 * factory per worker kind. On each call the worker gets the app context, the WorkerParameters and
 * its dependencies, fetched from the provider's component at that moment.
 */
package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.calvodex.pam360.core.worker.AuditSyncWorker
import com.calvodex.pam360.core.worker.Auditer
import com.calvodex.pam360.core.worker.ClearClipBoardWorker
import com.calvodex.pam360.core.worker.PersonalAccountsDownloader
import com.calvodex.pam360.core.worker.ResourceDownloader
import com.calvodex.pam360.ui.widgets.AccessRequestWidgetWorker

/**
 * The assisted factories of the six workers: [id] 0 clipboard clearing, 1 access-request widget,
 * 2 audit sync, 3 auditer, 4 personal accounts download, 5 resource download. Each call makes a
 * new worker from the singleton graph.
 */
class SwitchingFactory(private val provider: AppComponentSwitchingProvider<*>, private val id: Int) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker {
        // The component is read afresh on every createWorker call, so each worker gets whatever
        // the providers return at that time.
        val c = provider.component
        // Ids 0 to 5 each build one worker class; any other id throws an AssertionError that
        // carries the id.
        return when (id) {
            0 -> ClearClipBoardWorker(appContext, workerParameters, c.settingsPreferences.get())
            // The folder service comes from a component method, not from a provider's get(),
            // unlike the other dependencies.
            1 -> AccessRequestWidgetWorker(appContext, workerParameters, c.getFolderService(), c.loginPreferences.get(),
                c.gsonUtil.get(), c.pamNotificationManager.get())
            2 -> AuditSyncWorker(appContext, workerParameters, c.loginService.get(), c.appDatabase.get(), c.gsonUtil.get())
            3 -> Auditer(appContext, workerParameters, c.loginPreferences.get(), c.organizationPreferences.get(),
                c.appDatabase.get(), c.loginService.get(), c.gsonUtil.get())
            // Only this worker takes its context from the component's context holder instead of
            // the appContext argument.
            4 -> PersonalAccountsDownloader(c.contextHolder.context, workerParameters, c.getGroupService(), c.appDatabase.get(),
                c.pamNotificationManager.get(), c.personalPreferences.get(), c.serverPreferences.get(), c.productVersionCompat.get())
            // The session service likewise comes from a component method rather than a provider.
            5 -> ResourceDownloader(appContext, workerParameters, c.getSessionService(), c.appDatabase.get(),
                c.pamNotificationManager.get(), c.organizationPreferences.get(), c.serverPreferences.get(), c.gsonUtil.get())
            else -> throw AssertionError(id)
        }
    }
}
