/*
 * Suspends while the library's getVideoThumbnail builds a thumbnail for the stored recording
 * result, with the activity as context.
 */
package app.feedback2

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.quartz.Quartz
import com.zoho.quartz.core.model.RecordingResult

internal class VideoThumbnailLoader(
    private val activity: IZAFeedbackActivity,
    private val recordingResult: RecordingResult
) {
    suspend fun load() = Quartz.getVideoThumbnail(activity, recordingResult)
}
