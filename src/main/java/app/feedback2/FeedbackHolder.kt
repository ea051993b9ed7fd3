package app.feedback2

import app.feedback.EnqueueFeedbackLambda
import org.json.JSONObject

/** The feedback screen's action: the report goes to the feedback module's store and the send worker. */
class FeedbackHolder : FeedbackAction {
    override suspend fun send(feedInfo: JSONObject, source: String, type: String, logs: StringBuilder, diagnostics: StringBuilder,
                              images: ArrayList<Any?>, listener: (Boolean) -> Unit) =
        EnqueueFeedbackLambda(feedInfo, type, source, type, logs, diagnostics, images, listener)()
}
