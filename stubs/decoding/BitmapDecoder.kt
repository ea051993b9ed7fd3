// Stand-in for the image loader's BitmapFactory decoder as its merged decode block reads it (Coil's
// coil.decode.BitmapFactoryDecoder keeps these private): the image source, the request options and the EXIF
// orientation policy. Input and DecodeOptions hand on to the real coil.decode.ImageSource and
// coil.request.Options (premultiplied is Options.premultipliedAlpha).
package decoding

import coil.decode.ExifOrientationPolicy
import coil.decode.ImageSource
import okio.BufferedSource

class BitmapDecoder(val input: Input, val options: DecodeOptions, val orientationPolicy: ExifOrientationPolicy) {
    class DecodeOptions(private val options: coil.request.Options) {
        val context get() = options.context
        val config get() = options.config
        val colorSpace get() = options.colorSpace
        val size get() = options.size
        val scale get() = options.scale
        val allowInexactSize get() = options.allowInexactSize
        val allowRgb565 get() = options.allowRgb565
        val premultiplied get() = options.premultipliedAlpha
    }

    class Input(private val source: ImageSource) {
        fun source(): BufferedSource = source.source()
        fun metadata(): ImageSource.Metadata? = source.metadata
    }
}
