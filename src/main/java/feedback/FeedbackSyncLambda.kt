/*
 * Runs one feedback submission from start to finish: it builds the entity, prepares the
 * attachments, sends the feedback through the auth protocol, and then uploads the attachments
 * against the feed id the server returns. A missing entity, a failed upload or a full success
 * returns BaseCall, while a failed send returns ComponentHolder.
 */
package feedback

import android.util.Log
import app.zennonix.session.ZennonixResponse
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope

internal class FeedbackSyncLambda(
    private val store: FeedbackManager,
    private val token: String,
    private val mapId: String,
    private val apId: String,
    private val frameworkId: String,
    private val debugBuilder: StringBuilder,
    private val logBuilder: StringBuilder,
    private val entries: ArrayList<FeedbackAttachment>,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any {
        val entry = store.buildFeedbackEntity(token, mapId, apId, frameworkId) ?: return BaseCall()
        val attachments = store.createAttachments(-1, debugBuilder, logBuilder, entries)
        if (AppUtils.isDebugLogEnabled()) {
            Log.d("Zennonix Debug", "FeedbackEntity: ${entry.feedInfo}", null)
        }
        val result =
            store.authProtocol.runWithAuth(entry.projectId, entry.secretKey, FeedbackSendLambda(0, entry, store)) as ZennonixResponse
        if (!result.isSuccess) {
            return ComponentHolder()
        }
        // optLong yields 0 when feedid is missing. The id is stored on entry before
        // uploadAttachment receives it.
        entry.feedId = result.data.optLong("feedid")
        // Upload each attachment of the sent feedback; stop at the first failed upload.
        for (attachment in attachments) {
            val attachmentResult = store.uploadAttachment(entry, attachment) as ZennonixResponse
            if (!attachmentResult.isSuccess) {
                return BaseCall()
            }
        }
        return BaseCall()
    }
}
