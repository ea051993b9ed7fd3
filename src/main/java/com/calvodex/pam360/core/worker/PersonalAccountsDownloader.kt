/*
 * Downloads one personal-password category for offline use as a WorkManager coroutine worker.
 * doWork reads the category's name, id and icon from the input data, then calls
 * saveCategoryAndFields to store the category and its fields; that step also sets sortField, which
 * every saved account carries. Next it fetches accounts 50 at a time, stores each page with
 * saveAccounts and advances processedCount until it reaches the server's totalRows. Between steps,
 * updateNotification shows progress computed from those two counters, and every failure path posts
 * a failure notification and returns failureResult.
 */
package com.calvodex.pam360.core.worker

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.PersonalApi
import app.paging2.NotificationHelper
import app.paging2.ProductVersionCompat
import app.paging2.encodeUrlComponent
import app.support.ErrorMessages
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.OfflinePersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pmp.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Hilt supplies WorkerParameters through assisted injection and injects the remaining
 * dependencies.
 */
class PersonalAccountsDownloader @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val personalService: PersonalApi,
    private val appDatabase: AppDatabase,
    private val pamNotificationManager: NotificationHelper,
    private val personalPreferences: PersonalPreferences,
    private val serverPreferences: ServerPreferences,
    private val productVersionCompat: ProductVersionCompat
) : CoroutineWorker(context, workerParameters) {

    /**
     * These lateinit fields are assigned in doWork before any helper reads them.
     */
    private lateinit var categoryId: String
    private lateinit var categoryName: String
    private lateinit var categoryIcon: String
    /**
     * sortField is set only by saveCategoryAndFields, so saveAccounts must not run before that
     * call succeeds.
     */
    private lateinit var sortField: String
    private var categoryIsDefault: Boolean = true
    /**
     * processedCount is the number of accounts stored so far, and it is also the start index of
     * the next page.
     */
    private var processedCount = 0
    /**
     * totalRows starts at 1 so the loop runs at least once and the first percentage is 0/1 = 0
     * rather than a division by zero.
     */
    private var totalRows = 1

    override suspend fun doWork(): Result {
        // If the name, id or icon is missing, the worker fails at once, before any notification is
        // shown.
        categoryName = inputData.getString("CATEGORY_NAME")
            ?: return Result.failure()

        categoryId = inputData.getString("CATEGORY_ID")
            ?: return Result.failure()

        categoryIcon = inputData.getString("CATEGORY_ICON")
            ?: return Result.failure()

        categoryIsDefault = inputData.getBoolean("CATEGORY_IS_DEFAULT", true)

        // With 0 of 1 processed, the percentage is 0, so this shows an indeterminate bar and moves
        // the worker to the foreground.
        updateNotification(false)

        return try {
            // A failed category fetch gives a failure result with a null message.
            if (!saveCategoryAndFields()) {
                updateNotification(true)
                return failureResult()
            }

            // Page through the accounts until the server's reported total has been stored
            while (processedCount < totalRows) {
                when (val response = fetchAccountsPage()) {
                    is Success<PersonalCategoryAccountsResponse> -> {
                        // totalRows is refreshed from every page. For 120 rows, pages start at 0,
                        // 50 and 100 and store 50, 50 and 20 accounts, so the loop ends at 120.
                        totalRows = response.body!!.totalRows
                        processedCount += saveAccounts(response.body)
                        updateNotification(false)
                    }

                    is Failure -> {
                        updateNotification(true)
                        return failureResult(response.message)
                    }

                    is NetworkError -> {
                        updateNotification(true)
                        return failureResult(response.message)
                    }
                }
            }

            Result.success()
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so that a WorkManager cancel, such as the notification's
            // cancel action, is not turned into a failure result.
            throw cancellation
        } catch (throwable: Exception) {
            // Any other exception becomes a user-facing message that includes the server build
            // number.
            val message = ErrorMessages.messageFor(
                throwable,
                context,
                serverPreferences.buildNumber,
                "personal accounts download"
            )
            updateNotification(true)
            failureResult(message)
        }
    }

    /**
     * Returns true only when the fields response is a Success; every other result returns false
     * with no detail.
     */
    private suspend fun saveCategoryAndFields(): Boolean {
        val encodedPassphrase = encodeUrlComponent(
            valueToEncode = personalPreferences.personalPassphrase,
            isEncodingSupported = productVersionCompat.isEncodingSupported()
        )

        val response = personalService.fetchPersonalCategoryFields(encodedPassphrase, categoryId)

        if (response is Success<*>) {
            val body = response.body as PersonalCategoryFieldsResponse

            // Field priorities follow the server's order, starting at 1
            val defaultFields = body.defaultFields.run {
                var index = 1
                map { it.apply { categoryId = this@PersonalAccountsDownloader.categoryId; priority = index++ } }
            }

            val customFields = body.customFields.list.run {
                var index = 1
                map { it.apply { categoryId = this@PersonalAccountsDownloader.categoryId; priority = index++ } }
            }

            // The first default field's name becomes the sort field. An empty list makes first()
            // throw, and doWork's catch turns that into a failure result.
            sortField = defaultFields.first().name
            // The category row is inserted before its default and custom fields.
            appDatabase.getResourceDao().run {
                insertPersonalCategory(listOf(PersonalCategoryDetails(categoryIcon, categoryId, categoryName, categoryIsDefault)))
                insertPersonalDefaultFields(defaultFields)
                insertPersonalCustomFields(customFields)
            }
            return true
        }
        return false
    }

    private suspend fun fetchAccountsPage(): ApiResult<PersonalCategoryAccountsResponse> {
        // The passphrase is encoded again on every page request, and each page starts at the
        // current processedCount.
        return personalService.fetchPersonalCategoryAccounts(
            passphrase = encodeUrlComponent(personalPreferences.personalPassphrase, productVersionCompat.isEncodingSupported()),
            categoryId = categoryId,
            destination = "accounts",
            startIndex = processedCount,
            limit = 50,
            query = null
        )
    }

    private suspend fun saveAccounts(body: PersonalCategoryAccountsResponse): Int {
        // Each account arrives as a JSON string. A missing ACCOUNTID, TAGS or IS_FAVOURITE key
        // makes the org.json getters throw, which fails the whole download through doWork's catch.
        val accounts = body.accounts.list.map { account ->
            JSONObject(account).run {
                val accountId = getString("ACCOUNTID")
                val tags = getString("TAGS")
                val isFavourite = getBoolean("IS_FAVOURITE")
                // The full account JSON is stored as SecureData, alongside the extracted columns.
                val secureData = SecureData(toString())
                OfflinePersonalAccountDetails(categoryId, accountId, tags, isFavourite, secureData, sortField)
            }
        }

        appDatabase.getResourceDao().insertPersonalAccounts(accounts)
        // The count returned here advances the paging offset in doWork.
        return accounts.size
    }

    private suspend fun updateNotification(isFailure: Boolean) {
        // The percentage is truncated. For example, 50 of 120 gives 41.
        val percentage = ((processedCount.toFloat() / totalRows) * 100).toInt()
        // The notification id is derived from the category name, so each category keeps its own
        // notification.
        val id = pamNotificationManager.notificationIdFor(categoryName)

        val builder = NotificationCompat.Builder(pamNotificationManager.context, "personal_accounts_download_notification_channel")
        builder.setContentTitle(pamNotificationManager.context.getString(R.string.notification_manager_personal_account_notification_info, categoryName))
        builder.setContentInfo(pamNotificationManager.context.getString(R.string.notification_manager_personal_account_notification_info, categoryName))
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(pamNotificationManager.context.resources.getColor(R.color.colorAccent, pamNotificationManager.context.theme))
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)

        if (isFailure) {
            builder.setContentTitle(pamNotificationManager.context.getString(R.string.notification_manager_download_notification_failure_title))
            builder.setContentText(pamNotificationManager.context.getString(R.string.notification_manager_personal_account_notification_failure_message, categoryName))
            builder.setProgress(0, 0, false)
        } else {
            if (percentage < 100) {
                // At 0% the bar is indeterminate; after that it shows the real value.
                val isStart = percentage == 0
                builder.setProgress(100, percentage, isStart)
            } else {
                builder.setContentTitle(pamNotificationManager.context.getString(R.string.notification_manager_download_notification_finish_title))
                builder.setContentText(pamNotificationManager.context.getString(R.string.notification_manager_personal_account_notification_complete_message, categoryName))
                builder.setProgress(0, 0, false)
            }
        }

        // A running download can be cancelled from the notification
        if (percentage < 100 && !isFailure) {
            // this.id is the worker's own id rather than the local notification id, so the action
            // cancels this work.
            builder.addAction(
                NotificationCompat.Action(
                    R.drawable.ic_close,
                    pamNotificationManager.context.getString(R.string.common_button_text_cancel),
                    WorkManager.getInstance(
                        pamNotificationManager.context
                    )
                        .createCancelPendingIntent(this.id)
                )
            )
        }

        // This stops repeated progress updates from alerting the user again.
        builder.setOnlyAlertOnce(true)

        // While in progress the worker runs in the foreground; final states are posted as a normal notification
        if (!isFailure && percentage != 100) {
            val notification = builder.build()
            // The foreground notification uses 999 times the id, so it is separate from the id
            // used for the final posted notification.
            setForeground(ForegroundInfo(999 * id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC))
        } else {
            pamNotificationManager.showNotification(id, builder.build())
        }
    }

    private fun failureResult(message: String? = null): Result {
        // The failure message is stored under DOWNLOAD_FAILURE_MESSAGE and is null when no message
        // is given.
        val workData = workDataOf(
            "DOWNLOAD_FAILURE_MESSAGE" to message,
        )
        return Result.failure(workData)
    }

}
