package app.support

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType

/**
 * The app asks only for these two types; the library's other types get null.
 */
fun getMimeType(input: VisualMediaType) = when (input) {
    is ImageOnly -> "image/*"
    is ImageAndVideo -> null
    else -> null
}
