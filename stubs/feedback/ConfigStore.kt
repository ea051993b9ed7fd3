// Stand-in for the vendor feedback SDK core's report store interface (missing with the SDK core), which the
// tree's feedback module hands out (getConfigStore(), the SDK core's config store) and the tree's
// feedback.FeedbackManager implements under the name DeleteEngagementsBlock, without overrides: a report is
// stored with the tree's FeedbackSyncCoroutine (its row and attachments in the SDK's store) and its row id
// returned; sent at once by the manager's own syncFeedback; or its row and attachments deleted with the tree's
// FeedbackDbOperation. The arguments are the report's feedinfo, the sender's user id, the app key and the
// sender's contact, as FeedbackManager.buildFeedbackEntity takes them.
package feedback

import analytics.ZennonixUtils
import androidx.work.ListenableWorker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

typealias DeleteEngagementsBlock = ConfigStore

interface ConfigStore {
    val dispatcher: CoroutineDispatcher get() = Dispatchers.IO

    suspend fun insertFeedbackReportToDatabase(feedInfo: String, userId: String, appKey: String, contact: String,
                                               logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<Any?>): Int =
        FeedbackSyncCoroutine(this as FeedbackManager, feedInfo, userId, appKey, contact, logs, diagnostics, images)

    suspend fun saveFeedbackReportToDiskAndSend(feedInfo: String, userId: String, appKey: String, contact: String,
                                                logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<Any?>): Any {
        val rowId = insertFeedbackReportToDatabase(feedInfo, userId, appKey, contact, logs, diagnostics, images)
        if (rowId == -1) return SendFailure("The feedback could not be stored")
        val result = (this as FeedbackManager).syncFeedback(rowId)
        return if (result is ListenableWorker.Result.Success) rowId else SendFailure("The feedback could not be sent: $result")
    }

    suspend fun deleteFeedback(rowId: Int) {
        val entity = FeedbackEntity(-1, -1).apply { this.rowId = rowId }
        ZennonixUtils.runWithContext((this as FeedbackManager).database) { FeedbackDbOperation(it, entity, 1) }
    }
}
