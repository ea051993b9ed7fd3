package app.feedback2

import org.json.JSONObject

/** What the feedback screen's view model does with a finished report: stores it and queues its sending. */
interface FeedbackAction {
    suspend fun send(feedInfo: JSONObject, source: String, type: String, logs: StringBuilder, diagnostics: StringBuilder,
                     images: ArrayList<Any?>, listener: (Boolean) -> Unit)
}
