// Stand-in for the vendor feedback SDK's step that attaches a screen recording's thumbnail (it needs the
// screen-recording library, com.zoho.quartz, which can't be had): the feedback screen calls it only for a
// "recordingResult" extra, which nothing gives here, as nothing records.
package app.feedback2

import com.zoho.quartz.core.model.RecordingResult
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

internal class RecordingThumbnailCoroutine(private val activity: IZAFeedbackActivity, private val result: RecordingResult) {
    suspend fun run() {}
}
