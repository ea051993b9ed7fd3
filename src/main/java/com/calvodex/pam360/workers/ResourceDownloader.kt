/*
 * A WorkManager coroutine worker that downloads the resources of one filter or one resource group
 * page by page from the server, stores them in the local database for offline use, and reports
 * progress in a notification. doWork reads the input data into the shared fields, then loops: it
 * asks the server for the page starting at processedCount, and saveResources turns that page into
 * table rows and returns how many accounts it wrote. updateNotification turns processedCount and
 * totalCount into a percentage. While work is running the notification is the worker's foreground
 * notification; it is posted as a plain notification once the download fails or completes. The
 * input must be read first, because the notification title needs the filter or the group name.
 */
package com.calvodex.pam360.workers

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import api.ApiError
import api.ApiError2
import api.ApiSuccess
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.data.db.FavouriteMapper
import com.calvodex.pam360.data.db.OfflineAccountCustomFieldDetail
import com.calvodex.pam360.data.db.OfflineAccountDetail
import com.calvodex.pam360.data.db.OfflinePasswordDetail
import com.calvodex.pam360.data.db.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.data.db.OfflineResourceDetail
import com.calvodex.pam360.data.db.ResourceMapper
import com.calvodex.pam360.data.db.SecureData
import com.calvodex.pam360.data.model.OfflineResourceBody
import com.calvodex.pam360.data.model.OfflineResourceResponse
import com.calvodex.pam360.data.util.GsonUtil
import com.calvodex.pam360.preferences.OrganizationPreferences
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pam360.util.ResourceFilter
import com.calvodex.pmp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.ResourceService
import util.PamNotificationManager
import util.getErrorMessage
import util.getFilterStringId

/**
 * Besides Context and WorkerParameters the constructor takes its collaborators, so WorkManager's
 * default reflective factory cannot create this worker and instances must come from a factory that
 * supplies them.
 */
class ResourceDownloader(
    private val context: Context,
    workerParameters: WorkerParameters,
    private val resourceService: ResourceService,
    private val appDatabase: AppDatabase,
    private val pamNotificationManager: PamNotificationManager,
    private val organizationPreferences: OrganizationPreferences,
    private val serverPreferences: ServerPreferences,
    private val gsonUtil: GsonUtil
) : CoroutineWorker(context, workerParameters) {

    private var resourceFilter: ResourceFilter? = null
    private var groupId: String? = null
    private var groupName: String? = null
    /**
     * Counts accounts saved so far, not resources, and doubles as the start index of the next page
     * request.
     */
    private var processedCount: Int = 0
    /**
     * Starts at 1 so the loop runs at least once before the server reports the real total, and so
     * the first progress calculation divides by a non-zero value (0/1*100 = 0%).
     */
    private var totalCount = 1

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        // valueOf throws for a name that is not a ResourceFilter constant, and this happens before
        // the try block below.
        inputData.getString("RESOURCE_VIEW_TYPE")?.let {
            resourceFilter = ResourceFilter.valueOf(it)
        }

        inputData.getString("RESOURCE_GROUP_ID")?.let {
            groupId = it
        }

        inputData.getString("RESOURCE_GROUP_NAME")?.let {
            groupName = it
        }

        // Either a filter, or both a group id and a group name, must be given: the group id keys
        // the saved mappings and the group name is the notification title when there is no filter.
        if (resourceFilter == null && (groupId == null || groupName == null)) {
            throw IllegalArgumentException("Either filter name or group id  and group name is required")
        }

        // At 0% this shows an indeterminate bar and promotes the worker to the foreground before
        // the first request.
        updateNotification(false)
        try {
            while (processedCount < totalCount) {
                // startIndex is the number of accounts already stored; without a filter the
                // request falls back to ALLMYPASSWORD and narrows by groupId.
                val body = OfflineResourceBody(
                    startIndex = processedCount ,
                    filterName = resourceFilter?.filterName?.let { ResourceFilter.valueOf(it) } ?: ResourceFilter.ALLMYPASSWORD,
                    groupId = groupId
                )
                when (val result = resourceService.fetchResources(gsonUtil.toJson(body))) {
                    is ApiSuccess -> {
                        // The total is refreshed from every page, so the loop bound follows the
                        // server's latest count.
                        totalCount = result.totalCount
                        // For example, with a total of 120 and a first page holding 50 accounts,
                        // processedCount becomes 50 and the next notification shows 41%.
                        processedCount += saveResources(result.data, resourceFilter?.filterName, groupId)
                        updateNotification(false)
                    }
                    is ApiError -> {
                        // The error message is returned to observers under
                        // DOWNLOAD_FAILURE_MESSAGE after the failure notification is shown.
                        val message = result.message
                        updateNotification(true)
                        return@withContext Result.failure(
                            workDataOf(
                                "DOWNLOAD_FAILURE_MESSAGE" to message
                            )
                        )
                    }
                    is ApiError2 -> {
                        // Handled the same way as ApiError: a failure notification, then a failure
                        // result with the message.
                        val message = result.message
                        updateNotification(true)
                        return@withContext Result.failure(
                            workDataOf(
                                "DOWNLOAD_FAILURE_MESSAGE" to message
                            )
                        )
                    }
                    else -> {
                        // Any other result retries the same page
                    }
                }
            }

            return@withContext Result.success()
        } catch (e: Exception) {
            // Exceptions from the request, the database write or the notification update all end
            // here; the message is built from the exception together with the server build number
            // and an API label.
            val message = e.getErrorMessage(context, serverPreferences.buildNumber, "resource download api")
            updateNotification(true)
            return@withContext Result.failure(
                workDataOf(
                    "DOWNLOAD_FAILURE_MESSAGE" to message
                )
            )
        }
    }

    /**
     * Flattens one page into row lists for resources, filter or group mappings, resource custom
     * fields, accounts, favourites, account custom fields and passwords, writes them all in one
     * DAO call and returns the account count. A null page writes empty lists and returns 0.
     */
    private suspend fun saveResources(response: List<OfflineResourceResponse>?, filterName: String?, groupId: String?): Int {

        val offlineResources = arrayListOf<OfflineResourceDetail>()
        val offlineAccounts = arrayListOf<OfflineAccountDetail>()
        val offlinePasswords = arrayListOf<OfflinePasswordDetail>()
        val offlineResourceCustomFields = arrayListOf<OfflineResourceCustomFieldDetail>()
        val offlineAccountCustomFields = arrayListOf<OfflineAccountCustomFieldDetail>()
        val offlineFavourites = arrayListOf<FavouriteMapper>()
        val offlineResourceMappers = arrayListOf<ResourceMapper>()

        response?.forEach { resource ->

            offlineResources += OfflineResourceDetail(
                resourceId = resource.id,
                resourceName = resource.name,
                description = resource.description,
                resourceType = resource.type,
                dnsName = resource.dnsName,
                permission = resource.passwordPolicy,
                department = resource.department,
                location = resource.location,
                url = resource.url,
                owner = resource.owner
            )
            // Each resource is mapped under the current organisation to filterName when one is
            // given, otherwise to groupId; the check in doWork ensures a filter or a group id is
            // set.
            offlineResourceMappers.add(
                ResourceMapper(
                orgId = organizationPreferences.orgId,
                filterGroupId = (filterName ?: groupId)!!,
                resourceId = resource.id
            )
            )
            resource.customFields?.forEach {
                offlineResourceCustomFields += OfflineResourceCustomFieldDetail(
                    resourceId = resource.id,
                    customFieldType = it.customFieldType,
                    customFieldColumnName = it.customFieldColumnName,
                    customFieldLabel = it.customFieldLabel,
                    customFieldValue = SecureData(it.customFieldValue)
                )
            }

            // Unlike the custom field lists, accounts are iterated without a null check.
            resource.accounts.forEach { account ->

                offlineAccounts += OfflineAccountDetail(
                    resourceId = resource.id,
                    accountId = account.id,
                    accountName = account.name,
                    passwordStatus = account.passwordStatus,
                    lastAccessedTime = account.lastAccessedTime,
                    isTicketIdReqdAcw = account.isTicketIdReqdAcw,
                    description = account.description,
                    lastModifiedTime = account.lastModifiedTime,
                    isTicketIdReqdMandatory = account.isTicketIdReqdMandatory,
                    isTicketIdReqd = account.isTicketIdReqd,
                    isReasonRequired = account.isReasonRequired,
                    passwordId = account.passwordId,
                    isFavourite = account.isFavourite,
                    autoLogOnStatus = account.autoLogOnStatus,
                    autoLogonList = account.autoLogonList
                )

                // Only favourited accounts get a FavouriteMapper row, keyed by resource and
                // account id.
                if (account.isFavourite) offlineFavourites += FavouriteMapper(resource.id, account.id)

                account.customFields?.forEach {
                    offlineAccountCustomFields += OfflineAccountCustomFieldDetail(
                        accountId = account.id,
                        customFieldType = it.customFieldType,
                        customFieldColumnName = it.customFieldColumnName,
                        customFieldLabel = it.customFieldLabel,
                        customFieldValue = SecureData(it.customFieldValue)
                    )
                }

                // Each account contributes exactly one password row, with the password wrapped in
                // SecureData like the custom field values.
                offlinePasswords += OfflinePasswordDetail(
                    accountId = account.id,
                    passwordId = account.passwordId,
                    password = SecureData(account.password)
                )
            }

        }

        // All seven lists go to the DAO in a single call, so one page is saved together.
        appDatabase.offlineResourceDao().saveOfflineResources(
            offlineResources = offlineResources,
            offlineResourceCustomFieldDetail = offlineResourceCustomFields,
            offlineAccountDetail = offlineAccounts,
            offlineAccountCustomFieldDetail = offlineAccountCustomFields,
            offlinePasswordDetail = offlinePasswords,
            offlineResourceMapper = offlineResourceMappers,
            offlineFavourite = offlineFavourites
        )

        // Returning accounts rather than resources keeps processedCount in the same unit as the
        // server's totalCount and startIndex.
        return offlineAccounts.size
    }

    private suspend fun updateNotification(isFailed:Boolean) {
        // Integer percentage truncated toward zero, for example 30 of 120 gives 25.
        val progress = (processedCount.toFloat()/totalCount*100).toInt()
        // Both the notification id and the title come from the display name.
        val notificationId = pamNotificationManager.getNotificationId(getGroupDisplayName())
        val groupDisplayName = getGroupDisplayName()
        val workerId = id

        val notificationContext = pamNotificationManager.context
        val builder = NotificationCompat.Builder(notificationContext, "resource_download_notification_channel")
        val title = notificationContext.getString(R.string.notification_manager_resource_notification_info, groupDisplayName)
        builder.setContentTitle(title)
        builder.setContentText(title)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setOnlyAlertOnce(true)
        builder.setColor(ResourcesCompat.getColor(notificationContext.resources, R.color.colorAccent, notificationContext.theme))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        if (isFailed) {
            builder.setContentTitle(notificationContext.getString(R.string.notification_manager_download_notification_failure_title))
            builder.setContentText(notificationContext.getString(R.string.notification_manager_resource_notification_failure_message, groupDisplayName))
            // A maximum of 0 removes the progress bar from the failure notification.
            builder.setProgress(0, 0, false)
        } else if (progress < 100) {
            // The bar is indeterminate only at exactly 0%, before any accounts are saved.
            builder.setProgress(100, progress, progress == 0)
        } else {
            builder.setContentTitle(notificationContext.getString(R.string.notification_manager_download_notification_finish_title))
            builder.setContentText(notificationContext.getString(R.string.notification_manager_resource_notification_complete_message, groupDisplayName))
            builder.setProgress(0, 0, false)
        }
        // The cancel action is offered only while downloading; WorkManager's cancel intent for
        // this worker's id stops this work request.
        if (progress < 100 && !isFailed) {
            builder.addAction(
                R.drawable.ic_close,
                notificationContext.getString(R.string.cancel_button_text),
                WorkManager.getInstance(notificationContext).createCancelPendingIntent(workerId)
            )
        }
        val notification: Notification = builder.build()

        // While downloading the worker runs in the foreground; final states are posted as a plain notification
        if (!isFailed && progress < 100) {
            // The foreground notification uses notificationId*999, which differs from the id used
            // for the final notification unless notificationId is 0.
            setForeground(ForegroundInfo(notificationId * 999, notification))
        } else {
            // Reached on failure or at 100%, the latter after the last page is saved and just
            // before doWork returns success.
            pamNotificationManager.notify(notificationId, notification)
        }
    }

    /**
     * Uses the filter's string resource when a filter is set, otherwise the group name; the
     * non-null assertion relies on the input check in doWork.
     */
    private fun getGroupDisplayName():String{
        val groupDisplayName = resourceFilter?.let {context.getString(getFilterStringId(it)) } ?: groupName!!
        return groupDisplayName
    }

}
