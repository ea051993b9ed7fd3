// Stand-in for the vendor feedback SDK's report store and sender (the tree's feedback/FeedbackManager.kt
// needs the SDK core's Room database, device and user registration and token session, which can't be had):
// a report is kept as a file (reports/<row id>.json in the module's files) until its worker sends it in one
// multipart POST to the SDK backend's /sdk/v1/feedback/add (feedinfo, reptype, source, type, the images as
// "attachment", the log and diagnostics lines as "logfile" and "dyninfo") through analytics.ZennonixBackend; the
// backend answers its "feedid". After three failed sends the report is dropped, as the SDK does.
package feedback

import android.content.Context
import androidx.work.ListenableWorker
import app.feedback.FeedbackUtils
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

internal class FeedbackManager(private val context: Context) : ConfigStore {

    override val dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val dir get() = File(context.filesDir, "zennonix_feedback").apply { mkdirs() }

    private fun file(rowId: Int) = File(dir, "$rowId.json")

    override suspend fun insertFeedbackReportToDatabase(feedInfo: String, repType: String, source: String, type: String,
                                       logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<Any?>): Int {
        val prefs = FeedbackUtils.module.getPreferences()
        val rowId = prefs.getInt("lastFeedbackRowId", 0) + 1
        prefs.edit().putInt("lastFeedbackRowId", rowId).apply()
        file(rowId).writeText(JSONObject().put("feedinfo", feedInfo).put("reptype", repType).put("source", source)
            .put("type", type).put("logfile", logs.toString()).put("dyninfo", diagnostics.toString())
            .put("images", JSONArray(images)).put("retries", 0).toString())
        return rowId
    }

    override suspend fun saveFeedbackReportToDiskAndSend(feedInfo: String, repType: String, source: String, type: String,
                                                logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<Any?>): Any {
        val rowId = insertFeedbackReportToDatabase(feedInfo, repType, source, type, logs, diagnostics, images)
        FeedbackUtils.feedbackRowId = rowId
        return send(JSONObject(file(rowId).readText())) ?: SendFailure("The feedback could not be sent")
    }

    suspend fun syncFeedback(rowId: Int): ListenableWorker.Result {
        val report = file(rowId).takeIf { it.exists() }?.let { JSONObject(it.readText()) } ?: return ListenableWorker.Result.failure()
        if (send(report) != null) {
            deleteFeedback(rowId)
            return ListenableWorker.Result.success()
        }
        val retries = report.getInt("retries") + 1
        if (retries >= 3) {
            deleteFeedback(rowId)
            return ListenableWorker.Result.failure()
        }
        file(rowId).writeText(report.put("retries", retries).toString())
        return ListenableWorker.Result.retry()
    }

    override suspend fun deleteFeedback(rowId: Int) {
        file(rowId).delete()
    }

    /** The backend's id for the report, or null when it was not taken. */
    private fun send(report: JSONObject): Long? = runCatching {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        listOf("feedinfo", "reptype", "source", "type").forEach { body.addFormDataPart(it, report.getString(it)) }
        listOf("logfile", "dyninfo").forEach {
            val text = report.getString(it)
            if (text.isNotEmpty()) body.addFormDataPart(it, "$it.txt", text.toRequestBody("text/plain".toMediaType()))
        }
        val images = report.getJSONArray("images")
        for (i in 0 until images.length()) {
            val image = File(java.net.URI(images.getString(i)))
            body.addFormDataPart("attachment", image.name, image.asRequestBody("image/*".toMediaType()))
        }
        JSONObject(analytics.ZennonixBackend.post("/sdk/v1/feedback/add", body.build())!!).optLong("feedid").takeIf { id -> id != 0L }
    }.getOrNull()
}
