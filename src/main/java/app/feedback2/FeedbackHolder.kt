package app.feedback2

import analytics.getAppKey
import app.feedback.EnqueueFeedbackLambda
import appcontext.AppContextHolder
import org.json.JSONObject

/**
 * The feedback screen's action: the report goes to the feedback module's store and the send worker, with the sender
 * (the chosen account, if any) as its user id and contact, and the app key.
 */
class FeedbackHolder : FeedbackAction {
    override suspend fun send(feedInfo: JSONObject, source: String, type: String, logs: StringBuilder, diagnostics: StringBuilder,
                              images: ArrayList<Any?>, listener: (Boolean) -> Unit) =
        EnqueueFeedbackLambda(feedInfo, feedInfo.optString("contact"), AppContextHolder.context.getAppKey(), feedInfo.optString("contact"),
            logs, diagnostics, images, listener)()
}
