package app.data

import androidx.core.net.toUri
import feedback.FeedbackAttachment
import org.json.JSONObject

fun toUri2AttachmentInfo(jsonString: String): FeedbackAttachment? {
    // Malformed JSON or any missing key yields null instead of throwing. cropUri is never read
    // from the JSON.
    runCatching {
        val jsonObject = JSONObject(jsonString)
        return FeedbackAttachment(
            uri = jsonObject.getString("uri").toUri(),
            imageName = jsonObject.getString("imageName"),
            imageSize = jsonObject.getString("imageSize"),
            cropUri = null,
            originalUri = jsonObject.getString("originalUri").toUri(),
        )
    }

    return null
}
