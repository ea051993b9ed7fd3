/*
 * Parses a JSON object into a FeedbackAttachment with uri, imageName, imageSize and originalUri.
 */
package app.data

import androidx.core.net.toUri
import app.attachment.FeedbackAttachment
import org.json.JSONObject

fun toUri2AttachmentInfo(jsonString: String): FeedbackAttachment? {
    // The return inside leaves the function; bad JSON or any missing key throws, is caught, and
    // falls through to null.
    runCatching {
        val jsonObject = JSONObject(jsonString)
        return FeedbackAttachment(
            uri = jsonObject.getString("uri").toUri(),
            name = jsonObject.getString("imageName"),
            size = jsonObject.getString("imageSize"),
            thumb = null,
            data = jsonObject.getString("originalUri").toUri(),
        )
    }

    return null
}
