/*
 * Downloads one personal-account category for offline use as a background worker. It reads the
 * category's id, name, icon and default flag from the input data, stores the category and its
 * field definitions, then pages through the category's accounts fifty at a time, saving each page
 * to the local database. fetchCategoryFields has to run first because it sets sortField, which
 * every saved account row carries. accountsOffset and totalRows are shared by the paging loop and
 * updateNotification, which turns them into a percentage after each step. An API error, an API
 * failure or a thrown exception ends the work with a failure result whose message sits under
 * DOWNLOAD_FAILURE_MESSAGE.
 */
package com.calvodex.pam360.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import b0.m_2
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.data.db.SecureData
import com.calvodex.pam360.data.model.OfflinePersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalCategoryAccountsResponse
import com.calvodex.pam360.data.model.PersonalCategoryDetails
import com.calvodex.pam360.preferences.PersonalPreferences
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pmp.R
import d2.f_2
import e0.g_2
import e2.l_2
import network.ApiError
import network.ApiFailure
import network.ApiSuccess
import service.PersonalService
import util.AppUtils
import util.PamNotificationManager
import util.ProductVersionProvider

class PersonalAccountsDownloader(
    private val context: Context,
    workerParameters: WorkerParameters,
    private val personalService: PersonalService,
    private val appDatabase: AppDatabase,
    private val pamNotificationManager: PamNotificationManager,
    private val personalPreferences: PersonalPreferences,
    private val serverPreferences: ServerPreferences,
    private val productVersionCompat: ProductVersionProvider
) : CoroutineWorker(context, workerParameters) {

    private lateinit var categoryId: String
    private lateinit var categoryName: String
    private lateinit var categoryIcon: String
    private var isDefaultCategory = true
    private var accountsOffset = 0
    /**
     * Starting at 1 makes the paging loop run at least once and makes the first progress 0/1 = 0.
     * Each successful page then replaces it with the server's row count.
     */
    private var totalRows = 1
    /**
     * Set only by fetchCategoryFields. Reading it before that call succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sortField: String

    override suspend fun doWork(): Result {
        // A missing name, id or icon makes !! throw here, before the try below, so no failure
        // notification is posted for it.
        categoryName = inputData.getString("CATEGORY_NAME")!!
        categoryId = inputData.getString("CATEGORY_ID")!!
        categoryIcon = inputData.getString("CATEGORY_ICON")!!
        // When the flag is absent, the category is treated as a default one.
        isDefaultCategory = inputData.getBoolean("CATEGORY_IS_DEFAULT", true)

        // Both counters are still at their starting values, so progress is 0 and the worker goes
        // into the foreground.
        updateNotification(false)
        return try {
            if (fetchCategoryFields().not()) {
                updateNotification(true)
                // Any non-success result from the category-fields call lands here, and the failure
                // message is null.
                return Result.failure(workDataOf("DOWNLOAD_FAILURE_MESSAGE" to null))
            }
            // For example, with 120 rows the offset goes 0, 50, 100, 120, and the loop stops after
            // the third page.
            while (accountsOffset < totalRows) {
                // The secret key is rebuilt for every page from the stored passphrase and the
                // product version. The request asks for up to 50 accounts starting at
                // accountsOffset.
                val response = personalService.getAccountsPage(
                    AppUtils.getSecretKey(
                        personalPreferences.personalPassphrase, productVersionCompat.version
                    ),
                    categoryId,
                    "accounts",
                    accountsOffset,
                    50,
                    null
                )
                when (response) {
                    is ApiSuccess -> {
                        totalRows = response.data.totalRows
                        // The offset advances by the number of rows actually saved, not by the
                        // requested 50, so a short last page still lands exactly on totalRows.
                        accountsOffset += saveAccounts(response.data)
                        updateNotification(false)
                    }
                    is ApiError -> {
                        updateNotification(true)
                        return Result.failure(workDataOf("DOWNLOAD_FAILURE_MESSAGE" to response.message))
                    }
                    is ApiFailure -> {
                        updateNotification(true)
                        return Result.failure(workDataOf("DOWNLOAD_FAILURE_MESSAGE" to response.message))
                    }
                }
            }
            return Result.success()
        } catch (exception: Exception) {
            // This also catches the NoSuchElementException that fetchCategoryFields throws when
            // the default-field list is empty, and database errors from the inserts.
            val errorMessage = AppUtils.buildErrorMessage(
                exception, context, serverPreferences.buildNumber, "personal accounts download"
            )
            updateNotification(true)
            Result.failure(workDataOf("DOWNLOAD_FAILURE_MESSAGE" to errorMessage))
        }
    }

    /**
     * Each account's full JSON is kept in SecureData, next to its id, tags, favourite flag,
     * category and the category's sortField. The return value is the number of rows inserted,
     * which drives the paging offset.
     */
    private suspend fun saveAccounts(response: PersonalCategoryAccountsResponse): Int {
        val accountsList = response.accounts.list.map { jsonObject ->
            OfflinePersonalAccountDetails(
                categoryId,
                jsonObject.getString("ACCOUNTID"),
                jsonObject.getString("TAGS"),
                jsonObject.getBoolean("IS_FAVOURITE"),
                SecureData(jsonObject.toString()),
                sortField
            )
        }
        appDatabase.offlineResourceDao.insertAccounts(accountsList)
        return accountsList.size
    }

    private suspend fun updateNotification(failed: Boolean) {
        // With an offset of 50 and 120 total rows, this gives 0.4167 × 100 = 41.67, which
        // truncates to 41. A finished download gives 120/120, which is exactly 100.
        val progress = ((accountsOffset.toFloat() / totalRows.toFloat()) * 100f).toInt()
        val notificationId = pamNotificationManager.getNotificationId(categoryName)
        val notificationContext = pamNotificationManager.context
        val builder = m_2(notificationContext, "personal_accounts_download_notification_channel")
        val info = notificationContext.getString(
            R.string.notification_manager_personal_account_notification_info, categoryName
        )
        builder.e(info)
        builder.h = m_2.c(info)
        builder.t.icon = R.drawable.ic_notification
        builder.f()
        builder.q = g_2.a(notificationContext.resources, R.color.colorAccent, notificationContext.theme)
        builder.i = 0
        // Failure wins over progress. A failed download gets the failure title and message
        // whatever the percentage is.
        if (failed) {
            builder.e(notificationContext.getString(R.string.notification_manager_download_notification_failure_title))
            builder.d(
                notificationContext.getString(
                    R.string.notification_manager_personal_account_notification_failure_message, categoryName
                )
            )
            builder.g(0, 0, false)
        } else if (progress < 100) {
            builder.g(100, progress, progress == 0)
        } else {
            builder.e(notificationContext.getString(R.string.notification_manager_download_notification_finish_title))
            builder.d(
                notificationContext.getString(
                    R.string.notification_manager_personal_account_notification_complete_message, categoryName
                )
            )
            builder.g(0, 0, false)
        }
        // The cancel action is added only while the download is still running, and it is built
        // from this worker's id.
        if (progress < 100 && !failed) {
            builder.a(
                R.drawable.ic_close,
                notificationContext.getString(R.string.cancel_button_text),
                l_2.f(notificationContext).e(id)
            )
        }
        val notification = builder.b()
        // A running download keeps the worker in the foreground; finished or failed ones are posted as plain notifications
        if (!failed && progress != 100) {
            // The foreground id is the category's notification id times 999, so id 3 becomes 2997.
            // Finished and failed downloads are posted under the plain id.
            setForeground(f_2(notificationId * 999, notification))
        } else {
            pamNotificationManager.showNotification(notificationId, notification)
        }
    }
    
    private suspend fun fetchCategoryFields(): Boolean {
        val categoryFieldsResponse = personalService.getCategoryFields(
            AppUtils.getSecretKey(
                personalPreferences.personalPassphrase, productVersionCompat.version
            ),
            categoryId
        )
        return when(categoryFieldsResponse) {
            is ApiSuccess -> {
                // Priorities are 1-based positions in the server's order. For example, three
                // default fields get 1, 2 and 3.
                var priority = 1
                val defaultFields = categoryFieldsResponse.data.defaultFields.map {
                    it.categoryId = categoryId
                    it.priority = priority++
                    it
                }
                // The count is reset here, so custom fields number from 1 on their own instead of
                // carrying on after the default fields.
                priority = 1
                val customFields = categoryFieldsResponse.data.customFields.list.map {
                    it.categoryId = categoryId
                    it.priority = priority++
                    it
                }
                
                // first() throws when there are no default fields. That exception ends the work
                // through doWork's catch.
                sortField = defaultFields.first().name
                
                // The category row, its default fields and its custom fields are all written here,
                // before any account page is saved.
                appDatabase.offlineResourceDao.insertCategories(
                    listOf(
                        PersonalCategoryDetails(
                            categoryIcon, categoryId,
                            categoryName, isDefaultCategory
                        )
                    )
                )
                appDatabase.offlineResourceDao.insertDefaultFields(defaultFields)
                appDatabase.offlineResourceDao.insertCustomFields(customFields)
                true
            }
            else -> {
                false
            }
        }
    }

}
