/*
 * Runs one of four suspend jobs chosen by kind. It can run an EngagementStatsStatement in a Room
 * transaction, refresh an access request Glance widget, load one page of personal accounts into
 * LiveData state, or page offline resources into storage for a download worker. The constructor's
 * offset and owner feed whichever job runs, and each is cast to the type that job needs, so a kind
 * paired with the wrong owner throws ClassCastException. Every job returns Unit except the
 * download, which returns a WorkManager Result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zennonix

import android.content.Context
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OfflineResourceBody
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.worker.ResourceDownloader
import com.zoho.apptics.core.AppticsDB
import app.accounts.PersonalAccountsBoundaryCallback
import licenses.AccessRequestWidget
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.MutableLiveData
import app.support.ErrorMessages
import androidx.work.Data
import androidx.work.ListenableWorker.Result.Failure as u_2
import androidx.work.ListenableWorker.Result

class ResourceTask(private val kind: Int, private var offset: Int = 0, private var pending: Any? = null, private val owner: Any? = null) {

    /**
     * Any kind other than 0, 1 or 2 falls through to the download job.
     */
    suspend fun run(receiver: Any?): Any? = when (kind) {
        0 -> deleteEngagements(receiver as AppticsDB)
        1 -> loadAccessRequest(receiver as CoroutineScope)
        2 -> loadPersonalAccounts(owner as PersonalAccountsBoundaryCallback, offset)
        else -> runDownload(owner as ResourceDownloader)
    }

    private suspend fun deleteEngagements(db: AppticsDB): Any? {
        val dao = app.mlkit.I()
        // The last engagement row id is read when the job runs, not when the task is built.
        val lastId = (owner as EngagementManager).lastEngagementRowId.get()
        // The true argument asks Room to run the statement inside a transaction.
        androidx.room.CoroutinesRoom.execute(dao.database, true, EngagementStatsStatement(dao, lastId, offset, 0))
        return Unit
    }

    private suspend fun loadAccessRequest(scope: CoroutineScope): Any? {
        // Here offset is the app widget id that is resolved to the GlanceId to update.
        AccessRequestWidget().update(owner as Context, androidx.glance.appwidget.GlanceAppWidgetManager(owner).getGlanceIdBy(offset))
        return Unit
    }

    private suspend fun loadPersonalAccounts(c: PersonalAccountsBoundaryCallback, offset: Int): Any? {
        val network = c.endReached
        val screen = c.endState
        // End-of-list is cleared and LOADING posted before the fetch, so observers see a load in
        // progress.
        network.i(false)
        screen.i(NetworkState.LOADING)
        when (val result = c.fetchPageFromService(offset, 1)) {
            is Success -> {
                c.persistAccounts(c.parseAccounts(result))
                screen.i(NetworkState.SUCCESS)
                // Paging ends only on exact equality. For example, offset 40 plus 20 fetched rows
                // against 60 total rows marks the end reached.
                val total = (result.body as PersonalCategoryAccountsResponse).fetchedRows + offset
                if (total == (result.body as PersonalCategoryAccountsResponse).totalRows) {
                    network.i(true)
                    screen.i(NetworkState.SUCCESS)
                }
            }
            is Failure -> {
                // The FAILED value itself receives the message and code before it is posted, so
                // every holder of that value sees the latest failure.
                screen.i(NetworkState.FAILED.also { it.message = result.message; it.code = result.code })
            }
            is NetworkError -> screen.i(NetworkState.NETWORK_ERROR.also { it.message = result.message; it.code = result.code })
        }
        return Unit
    }

    private suspend fun runDownload(downloader: ResourceDownloader): Any? {
        val inputData = downloader.inputData
        // An unrecognised view type name makes valueOf throw before any page is requested.
        inputData.getString("RESOURCE_VIEW_TYPE")?.let { downloader.filter = ResourceFilter.valueOf(it) }
        inputData.getString("RESOURCE_GROUP_ID")?.let { downloader.resourceId = it }
        inputData.getString("RESOURCE_GROUP_NAME")?.let { downloader.groupName = it }
        // A filter alone is enough; without one, both the group id and the group name must be
        // present.
        if (downloader.filter == null && (downloader.resourceId == null || downloader.groupName == null)) {
            throw IllegalArgumentException("Either filter name or group id  and group name is required")
        }
        downloader.updateNotification(false)
        try {
            // totalCount is refreshed from each response. With 250 rows and pages of 100,
            // downloadedCount goes 100, 200, 250 and the loop stops.
            while (downloader.downloadedCount < downloader.totalCount) {
                val downloaded = downloader.downloadedCount
                val filterName = downloader.filter?.filterName
                val groupId = downloader.resourceId
                // Without a filter name the page is requested for all of the user's passwords
                val filter = if (filterName != null) ResourceFilter.valueOf(filterName) else ResourceFilter.ALLMYPASSWORD
                // The count already stored acts as the start offset of the next page.
                val body = downloader.gsonUtil.toJson2(OfflineResourceBody(downloaded, resourceFilter = filter, groupId = groupId))
                when (val result = downloader.resourceService.fetchOfflineResources(body)) {
                    is Success -> {
                        downloader.totalCount = result.totalRows
                        val newCount = downloader.downloadedCount + downloader.storeOfflineResources(result.body, downloader.filter?.filterName, downloader.resourceId)
                        downloader.downloadedCount = newCount
                        downloader.updateNotification(false)
                    }
                    is Failure -> {
                        downloader.updateNotification(true)
                        return failureOf(result.message)
                    }
                    is NetworkError -> {
                        downloader.updateNotification(true)
                        return failureOf(result.message)
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a stopped worker is not reported as a download failure.
            if (e is CancellationException) throw e
            val msg = ErrorMessages.messageFor(e, downloader.context, downloader.serverPreferences.buildNumber, "resource download api")
            downloader.updateNotification(true)
            return failureOf(msg)
        }
        return Result.success()
    }

    private fun failureOf(message: String?): u_2 {
        // The failure message is stored under DOWNLOAD_FAILURE_MESSAGE in the output data.
        val outputData = Data(linkedMapOf("DOWNLOAD_FAILURE_MESSAGE" to message))
        Data.toByteArrayInternalV1(outputData)
        return u_2(outputData)
    }
}

/**
 * postValue lets these updates come from any thread, but several posts made before the main thread
 * runs can collapse into the last one.
 */
private fun <T> MutableLiveData<T>.i(value: T) = postValue(value)
