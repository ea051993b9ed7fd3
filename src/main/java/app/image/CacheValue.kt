/*
 * Pairs a bitmap with its string extras as one cached entry.
 */
package app.image

import android.graphics.Bitmap

data class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>
) {

    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
