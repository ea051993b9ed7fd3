/*
 * Saves a feedback report to the database, then schedules a background worker to send it, and
 * saves and sends it at once when scheduling fails. The listener hears true when the work is
 * enqueued or the direct send succeeds, and false when the direct send returns a SendFailure.
 * Database and send calls run on the IO dispatcher, and the row id is also published in
 * FeedbackUtils.feedbackRowId.
 */
package app.feedback

import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import analytics.ZennonixSessionBase
import com.zoho.zennonix.feedback.SendFeedbackWorker
import feedback.FeedbackManager
import feedback.SendFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class EnqueueFeedbackLambda(
    private val feedInfo: JSONObject,
    private val repType: String,
    private val source: String,
    private val type: String,
    private val bugStringBuilder: StringBuilder,
    private val commandLogStringBuilder: StringBuilder,
    private val imageAttachmentList: ArrayList<Any?>,
    private val sendBugReportListener: (Boolean) -> Unit
) {

    suspend operator fun invoke() {
        // The inserted row's id is the worker's only input, so the insert must finish before the
        // request is built.
        FeedbackUtils.feedbackRowId =
            withContext(Dispatchers.IO) {
                FeedbackUtils.module.getConfigStore().insertFeedbackReportToDatabase(
                    feedInfo.toString(),
                    repType,
                    source,
                    type,
                    bugStringBuilder,
                    commandLogStringBuilder,
                    imageAttachmentList,
                )
            }
        val message = "ZennonixFeedback - Feedback Row ID: ${FeedbackUtils.feedbackRowId}"
        if (ZennonixSessionBase.isEnabledLog())
            Log.d("Zennonix Debug", message)

        // The id is read once into a local so the worker input and the later delete use this
        // call's row even if the shared field changes.
        val rowId = FeedbackUtils.feedbackRowId
        var enqueued = false
        try {
            val inputData = Data.Builder().putInt(FeedbackUtils.feedbackRowIdKey, rowId).build()
            // The worker runs only with a network connection and battery not low, and failed runs
            // retry with exponential backoff starting at 30 minutes.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()
            val request = OneTimeWorkRequestBuilder<SendFeedbackWorker>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.MINUTES)
                .build()
            val workManager = WorkManager.getInstance(FeedbackUtils.module.getContextProvider())
            workManager.enqueue(request)

            val msg = "ZennonixFeedback - Enqueue the WorkManager."
            if (ZennonixSessionBase.isEnabledLog())
                Log.d("Zennonix Debug", msg)
            enqueued = true
        } catch (error: Error) {
            val msg = "ZennonixFeedback - Failed to enqueue the WorkManager."
            if (ZennonixSessionBase.isEnabledLog())
                Log.d("Zennonix Debug", msg)
            val msg1 = "ZennonixFeedback:\n" + error.stackTraceToString()
            if (ZennonixSessionBase.isEnabledLog())
                Log.e("Zennonix Debug", msg1)
        } catch (exception: IllegalStateException) {
            val msg = "ZennonixFeedback - Failed to enqueue the WorkManager."
            if (ZennonixSessionBase.isEnabledLog())
                Log.d("Zennonix Debug", msg)
            val msg1 = "ZennonixFeedback:\n" + exception.stackTraceToString()
            if (ZennonixSessionBase.isEnabledLog())
                Log.e("Zennonix Debug", msg1)
        }

        // On success the listener is told true now, although the worker has not sent anything yet.
        if (enqueued) {
            sendBugReportListener.invoke(true)
            return
        }

        // The work could not be enqueued, so the report is sent right away.
        val result: Any =
            withContext(Dispatchers.IO) {
                FeedbackUtils.module.getConfigStore().saveFeedbackReportToDiskAndSend(
                    feedInfo.toString(),
                    repType,
                    source,
                    type,
                    bugStringBuilder,
                    commandLogStringBuilder,
                    imageAttachmentList,
                )
            }

        // A result that is any SendFailure counts as failure, and every other value counts as
        // success.
        if (result is SendFailure) {
            if (ZennonixSessionBase.isEnabledLog())
                Log.d(
                    "Zennonix Debug", "ZennonixFeedback - " +
                            "Failed to send feedback instantly."
                )

            if (ZennonixSessionBase.isEnabledLog())
                Log.e("Zennonix Debug", "ZennonixFeedback - $result")

            sendBugReportListener.invoke(false)
        } else {
            if (ZennonixSessionBase.isEnabledLog())
                Log.d(
                    "Zennonix Debug",
                    "ZennonixFeedback - " + "Feedback sent successfully."
                )
            sendBugReportListener.invoke(true)

            // The config store must be a FeedbackManager here, or the cast throws. The row stored
            // at the start is deleted in a new scope on the manager's dispatcher, not awaited by
            // invoke, since no worker was scheduled to read it.
            val feedbackManager = FeedbackUtils.module.getConfigStore() as FeedbackManager
            val tempVar = rowId
            CoroutineScope(feedbackManager.dispatcher).launch {
                feedbackManager.deleteFeedback(tempVar)
            }
        }
    }
}
