package app.attachment

import android.graphics.Bitmap
import android.net.Uri

/** An image attached to a feedback report: its cache copy (uri), name, shown size, thumbnail (none for one read back from a draft) and the picked content. */
class FeedbackAttachment(val uri: Uri, val name: String, var size: String, var thumb: Bitmap?, val data: Uri) {
    val fileName get() = name
    val bitmap get() = thumb
    val subTitle get() = size
}
