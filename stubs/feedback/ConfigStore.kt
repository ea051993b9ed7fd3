// Stand-in for the vendor feedback SDK core's report store interface (missing with the SDK core), which the
// tree's feedback module hands out (getConfigStore(), the SDK core's config store) and feedback.FeedbackManager
// is: a report is stored and its row id returned, sent at once, or deleted.
package feedback

import kotlinx.coroutines.CoroutineDispatcher

interface ConfigStore {
    val dispatcher: CoroutineDispatcher

    suspend fun insertFeedbackReportToDatabase(feedInfo: String, repType: String, source: String, type: String,
                                               logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<Any?>): Int

    suspend fun saveFeedbackReportToDiskAndSend(feedInfo: String, repType: String, source: String, type: String,
                                                logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<Any?>): Any

    suspend fun deleteFeedback(rowId: Int)
}
