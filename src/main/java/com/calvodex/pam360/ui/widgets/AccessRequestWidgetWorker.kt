/*
 * Background worker that refreshes the access-request widget: it runs in the foreground under a
 * notification, clears the stored widget states, then, for a logged-in user, fetches password
 * requests and stores how many are not yet approved. Every other outcome stores an error code
 * through deleteByIds and reports failure.
 */
package com.calvodex.pam360.ui.widgets

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.model.response.PasswordRequestListResponse
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import app.paging2.NotificationHelper
import app.paging2.isRequestApproved
import app.network2.PasswordRequestApi
import licenses.AccessRequestWidgetStates

class AccessRequestWidgetWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
    private val passwordRequestService: PasswordRequestApi,
    private val loginPreferences: LoginPreferences,
    private val gsonUtil: GsonProvider,
    private val pamNotificationManager: NotificationHelper
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        try {
            val notification = pamNotificationManager.buildAccessRequestNotification(id)
            setForeground(ForegroundInfo(1, notification, 1))
            // Cleared first, so each run starts from empty states whichever branch follows.
            AccessRequestWidgetStates.clearAll(context)
            if (loginPreferences.isLoggedIn) {
                gsonUtil.userLanguage = loginPreferences.userLanguage
                fetchSingleResourceRequests()?.let {
                    // Each request is changed in place to carry its parent response's requester
                    // fields, so two responses holding 2 and 1 requests flatten to 3. A null body
                    // throws here and ends in the catch.
                    val requests = it.body!!.flatMap { model ->
                        model.passwordRequestList.map { request ->
                            request.apply {
                                requesterName = model.requesterName
                                requesterFullName = model.requesterFullName
                                requesterId = model.requesterId
                            }
                        }
                    }
                    val filteredRequests = requests.filter { request -> !request.statusInfo.isRequestApproved() }
                    // Passes the count of unapproved requests: with 3 requests of which 1 is
                    // approved, 2 is passed.
                    AccessRequestWidgetStates.removeByIds(context, filteredRequests.size)
                    return Result.success()
                }
            } else AccessRequestWidgetStates.deleteByIds(context, -1)
        } catch (e: Exception) {
            AccessRequestWidgetStates.deleteByIds(context, -1)
        }
        // Also reached when the fetch returned null, after that path has already stored its code.
        return Result.failure()
    }

    /**
     * Returns the Success as is, or null after storing the server code for Failure and
     * NetworkError, or -1 for any other result.
     */
    private suspend fun fetchSingleResourceRequests(): Success<List<PasswordRequestListResponse>>? {
        return when (val result = passwordRequestService.fetchPasswordRequests()) {
            is Success -> result
            is Failure -> AccessRequestWidgetStates.deleteByIds(context, result.code).run { null }
            is NetworkError -> AccessRequestWidgetStates.deleteByIds(context, result.code).run { null }
            else -> AccessRequestWidgetStates.deleteByIds(context, -1).run { null }
        }
    }
}
