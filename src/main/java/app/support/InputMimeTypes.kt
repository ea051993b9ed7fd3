package app.support

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo as b_2
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly as c_2
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType as d_2

/**
 * The app asks only for these two types; the library's other types get null.
 */
fun getMimeType(input: d_2) = when (input) {
    is c_2 -> "image/*"
    is b_2 -> null
    else -> null
}
