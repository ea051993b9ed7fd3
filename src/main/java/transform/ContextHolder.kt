package transform

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/** A Coil transformation that scales the loaded image to [width] x [height] pixels. */
class ContextHolder(private val width: Int, private val height: Int) : Transformation {
    override val cacheKey: String = "${javaClass.name}-$width-$height"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap =
        Bitmap.createScaledBitmap(input, width, height, true)
}
