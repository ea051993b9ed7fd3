/*
 * Downloads resources for offline use as a WorkManager coroutine worker and reports progress
 * through notifications. doWork switches to the IO dispatcher and hands control to a ResourceTask
 * owned by this worker, whose result is cast to the worker Result. storeOfflineResources flattens
 * server responses into resource, account, password, custom field and mapper rows, and hands them
 * to the resource DAO in one syncAll call. updateNotification reads the mutable fields filter,
 * groupName, downloadedCount and totalCount, so they must be set before it is called, and
 * groupName must be non-null whenever filter is null.
 */
package com.calvodex.pam360.core.worker

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.network2.ResourceApi
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.FavouriteMapper
import com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineAccountDetail
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineResourceDetail
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.model.ResourceMapper
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.OfflineResourceResponse
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pmp.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.paging2.NotificationHelper
import app.paging2.getFilterTitleRes

class ResourceDownloader(
    val context: Context,
    workerParameters: WorkerParameters,
    val resourceService: ResourceApi,
    private val appDatabase: AppDatabase,
    private val pamNotificationManager: NotificationHelper,
    private val organizationPreferences: OrganizationPreferences,
    val serverPreferences: ServerPreferences,
    val gsonUtil: GsonProvider,
) : CoroutineWorker(context, workerParameters){

    /**
     * When set, the filter's title resource names the notification; when null, groupName is used
     * instead.
     */
    var filter: ResourceFilter? = null
    var resourceId: String? = null
    var groupName: String? = null
    var downloadedCount = 0
    /**
     * Starts at 1 so the percent division in updateNotification has a non-zero divisor before a
     * real total is stored: 0 of 1 gives 0 percent.
     */
    var totalCount = 1

    /**
     * The resourceId and groupName parameters shadow the fields of the same names. A null or empty
     * list leaves every list empty, and syncAll is still called with those empty lists.
     */
    suspend fun storeOfflineResources(
        resources: List<OfflineResourceResponse>?,
        resourceId: String?,
        groupName: String?
    ): Int {
        val offLineResources = mutableListOf<OfflineResourceDetail>()
        val offLineAccounts = mutableListOf<OfflineAccountDetail>()
        val offLinePasswords = mutableListOf<OfflinePasswordDetail>()
        val offlineResourceCustomFields = mutableListOf<OfflineResourceCustomFieldDetail>()
        val offlineAccountCustomFields = mutableListOf<OfflineAccountCustomFieldDetail>()
        val favouriteMapper = mutableListOf<FavouriteMapper>()
        val resourceMapper = mutableListOf<ResourceMapper>()

        resources?.forEach { resource ->
            val offlineResourceDetail = OfflineResourceDetail(
                resourceId = resource.id,
                resourceName = resource.name,
                resourceDescription = resource.description,
                resourceType = resource.type,
                dnsName = resource.dnsName,
                passwordPolicy = resource.passwordPolicy,
                department = resource.department,
                location = resource.location,
                resourceUrl = resource.url,
                resourceOwner = resource.owner,
                isTotpSupported = false
            )
            offLineResources.add(offlineResourceDetail)

            // Every resource is filed under resourceId when it is non-null, otherwise under
            // groupName, which throws a NullPointerException if both are null and the list has at
            // least one resource.
            resourceMapper.add(
                ResourceMapper(
                    orgId = organizationPreferences.orgId,
                    resourceGroupId = resourceId ?: groupName!!,
                    resourceId = resource.id
                )
            )

            resource.customFields?.forEach {
                offlineResourceCustomFields.add(
                    OfflineResourceCustomFieldDetail(
                        resourceId = resource.id,
                        fieldType = it.customFieldType,
                        fieldLabel = it.customFieldLabel,
                        columnName = it.customFieldColumnName,
                        secureData = SecureData(it.customFieldValue)
                    )
                )
            }

            // Each account adds one account row and one password row, plus a favourite row when
            // flagged and one row per custom field.
            resource.accounts.forEach {
                offLineAccounts.add(
                    OfflineAccountDetail(
                        resourceId = resource.id,
                        accountId = it.id,
                        accountName = it.name,
                        passwordStatus = it.passwordStatus,
                        lastAccessedTime = it.lastAccessedTime,
                        isTicketIdReqdAcw = it.isTicketIdReqdAcw,
                        description = it.description,
                        lastModifiedTime = it.lastModifiedTime,
                        isTicketIdReqdMandatory = it.isTicketIdReqdMandatory,
                        isTicketIdReqd = it.isTicketIdReqd,
                        isReasonRequired = it.isReasonRequired,
                        passwordId = it.passwordId,
                        isFavourite = it.isFavourite,
                        autoLogonStatus = it.autoLogOnStatus,
                        autoLogonList = it.autoLogonList,
                        isTotpConfigured = it.isTotpConfigured,
                        totpValidity = it.totpValidity
                    )
                )

                if (it.isFavourite) {
                    favouriteMapper.add(FavouriteMapper(resourceId = resource.id, accountId = it.id))
                }

                it.customFields?.forEach { customField ->
                    offlineAccountCustomFields.add(
                        OfflineAccountCustomFieldDetail(
                            accountId = it.id,
                            fieldType = customField.customFieldType,
                            fieldLabel = customField.customFieldLabel,
                            columnName = customField.customFieldColumnName,
                            secureData = SecureData(customField.customFieldValue)
                        )
                    )
                }

                // The password row is added for every account, favourite or not.
                offLinePasswords.add(
                    OfflinePasswordDetail(
                        accountId = it.id,
                        passwordId = it.passwordId,
                        password = SecureData(it.password)
                    )
                )
            }

        }
        // Runs only after the loop, so all rows from every resource reach the DAO in a single
        // call.
        appDatabase.getResourceDao().syncAll(
            offlineResources = offLineResources,
            offLineResourceCustomFieldList = offlineResourceCustomFields,
            offlineAccounts = offLineAccounts,
            offlineAccountCustomFields = offlineAccountCustomFields,
            offlinePasswords = offLinePasswords,
            resourceMapper = resourceMapper,
            offlineAccountFavouritesMapper = favouriteMapper
        )

        // Counts accounts across all resources: two resources with 3 and 2 accounts return 5.
        return offLineAccounts.size
    }

    /**
     * Runs on the IO dispatcher. Any Exception but a cancellation replaces the progress notification
     * with the failure notification and fails the work without retrying.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // If run returns anything other than a Result, the cast throws ClassCastException,
            // which the catch below turns into a failure.
            app.zennonix.ResourceTask(3, owner = this@ResourceDownloader).run(this) as Result
        } catch (exception: Exception) {
            // Rethrowing keeps coroutine cancellation, such as the cancel action below, from being
            // reported as a failed download.
            if (exception is CancellationException) throw exception
            updateNotification(true)
            Result.failure()
        }
    }

    suspend fun updateNotification(isFailed: Boolean) {
        // The float conversion avoids integer division: 3 of 8 gives 37.5, truncated to 37, where
        // integer math would give 0.
        val percent = (downloadedCount.toFloat() / totalCount * 100).toInt()

        val title = filter?.let {
            context.getString(it.getFilterTitleRes())
        } ?: groupName!!

        // The id is obtained from the same text as moduleName, and is used both for the posted
        // notification and, scaled, for the foreground one.
        val notificationId = pamNotificationManager.notificationIdFor(title)
        val moduleName = filter?.let {
            context.getString(it.getFilterTitleRes())
        } ?: groupName!!

        val notificationContext = pamNotificationManager.context
        val info = notificationContext.getString(
            R.string.notification_manager_resource_notification_info,
            moduleName
        )
        // These settings are shared by all three states below. setOnlyAlertOnce keeps repeated
        // progress updates from alerting again.
        val builder = NotificationCompat.Builder(notificationContext, "resource_download_notification_channel")
            .setContentTitle(info)
            .setContentInfo(info)
            .setSmallIcon(R.drawable.ic_notification)
            .setOnlyAlertOnce(true)
            .setColor(
                ResourcesCompat.getColor(
                    notificationContext.resources,
                    R.color.colorAccent,
                    notificationContext.theme
                )
            )
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        // Failure is checked first, so it wins even at 100 percent. A count above the total gives
        // more than 100 percent, which also falls to the finished branch.
        when {
            isFailed -> builder
                .setContentTitle(notificationContext.getString(R.string.notification_manager_download_notification_failure_title))
                .setContentText(notificationContext.getString(R.string.notification_manager_resource_notification_failure_message, moduleName))
                .setProgress(0, 0, false)
            // At 0 percent the bar is indeterminate; at 37 it shows a determinate bar at 37 of
            // 100.
            percent < 100 -> builder.setProgress(100, percent, percent == 0)
            else -> builder
                .setContentTitle(notificationContext.getString(R.string.notification_manager_download_notification_finish_title))
                .setContentText(notificationContext.getString(R.string.notification_manager_resource_notification_complete_message, moduleName))
                .setProgress(0, 0, false)
        }

        // While the download is running, offer a cancel action for this worker
        if (percent < 100 && !isFailed) {
            val cancelText = notificationContext.getString(R.string.common_button_text_cancel)
            // The intent targets this worker's id. Cancelling it cancels the coroutine, which
            // doWork rethrows rather than reporting as a failure.
            val cancelIntent = WorkManager.getInstance(notificationContext).createCancelPendingIntent(id)
            builder.addAction(R.drawable.ic_close, cancelText, cancelIntent)
        }

        builder.build().apply {
            // The failure state and 100 percent or more are posted as ordinary notifications, so
            // they stay visible after the worker stops. Every other state promotes the worker to
            // the foreground.
            if (isFailed || percent >= 100) {
                pamNotificationManager.showNotification(
                    notificationId = notificationId,
                    notification = this
                )
            } else {
                // The foreground notification uses notificationId times 999, an id different from
                // the one used for the finished or failed notification: id 7 becomes 6993.
                setForeground(
                    ForegroundInfo(
                        notificationId * 999,
                        this,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                )
            }
        }
    }
}
