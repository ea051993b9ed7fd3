// Stand-in for the vendor feedback SDK's feedback-screen view model (missing with its core): the screen's
// sender choice (b, also accounts, accountsList; p(index) selects, i() reads, -1 none yet), the accounts
// picked on the phone (guestAccounts), the attachments, the draft kept in the module's preferences
// ("feed_state", read back by IZAFeedbackActivity), and o(...), which builds the report (message, sender,
// screen, orientation, source, type; the log and diagnostics lines when switched on; the attachments' files)
// and hands it to the screen's FeedbackAction. r(false) marks that the screen is left for one of its own
// (its state stays in this model), l()/h() drop the draft; q() puts the choice back to the first entry.
package com.zoho.zennonix.feedback.ui

import android.graphics.BitmapFactory
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachment.FeedbackAttachment
import app.feedback.DiagnosticsStore
import app.feedback.FeedbackUtils
import app.feedback2.DeviceMeta
import app.feedback2.FeedbackAction
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ZennonixFeedbackViewModel(private val action: FeedbackAction) : ViewModel() {
    @JvmField
    val b = ArrayList<String>()
    val accounts get() = b
    val accountsList get() = b
    val guestAccounts = ArrayList<String>()
    val attachments = ArrayList<FeedbackAttachment>()
    var selectedIndex = -1
    var initialized = false
    var feedbackSent = false

    fun p(index: Int) { selectedIndex = index }

    fun i(): Int = selectedIndex

    fun q() { selectedIndex = 0 }

    fun r(value: Boolean) { initialized = value }

    fun l(): Boolean = initialized

    fun h() = prepareDefaults()

    fun prepareDefaults() = FeedbackUtils.module.getPreferences().edit().remove("feed_state").apply()

    fun saveState(message: String, logs: Boolean, diagnostics: Boolean) {
        val items = JSONArray()
        attachments.forEach {
            items.put(JSONObject().put("uri", it.uri.toString()).put("imageName", it.name).put("imageSize", it.size).put("originalUri", it.data.toString()).toString())
        }
        val state = JSONObject().put("feedbackMessage", message).put("isLogsEnabled", logs).put("isDiagnosticsEnabled", diagnostics)
            .put("accounts", JSONArray(b)).put("guestAccounts", JSONArray(guestAccounts)).put("attachments", items)
            .put("selectedIndex", selectedIndex)
        FeedbackUtils.module.getPreferences().edit().putString("feed_state", state.toString()).apply()
    }

    fun calculateInSampleSize(options: BitmapFactory.Options, width: Int, height: Int): Int {
        var size = 1
        while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) size *= 2
        return size
    }

    fun formatSize(bytes: String): String {
        val size = bytes.toLongOrNull() ?: return ""
        return if (size < 1024 * 1024) "${(size + 1023) / 1024} KB" else "%.1f MB".format(size / (1024.0 * 1024))
    }

    fun o(meta: DeviceMeta, message: String, spinner: AppCompatSpinner, logs: SwitchCompat, diagnostics: SwitchCompat,
          error: String?, listener: (Boolean) -> Unit) {
        val sender = b.getOrNull(spinner.selectedItemPosition)?.takeIf { it in guestAccounts }
        val feedInfo = JSONObject().put("message", message).put("contact", sender ?: "").put("screen", meta.screenName)
            .put("orientation", meta.orientation).put("source", meta.source).put("type", meta.type)
        if (error != null) feedInfo.put("error", error)
        val logLines = StringBuilder()
        if (logs.isChecked) DiagnosticsStore.readDiagnosticFiles().forEach { logLines.append(it.text).append('\n') }
        val diagnosticLines = StringBuilder()
        if (diagnostics.isChecked) DiagnosticsStore.collectDiagnostics().forEach { diagnosticLines.append(it.text).append('\n') }
        val images = ArrayList<Any?>(attachments.map { it.uri.toString() })
        viewModelScope.launch { action.send(feedInfo, meta.source, meta.type, logLines, diagnosticLines, images, listener) }
    }
}
