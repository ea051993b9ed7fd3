// Stand-in for Coil's internal list of MIME types whose EXIF orientation is read under RESPECT_PERFORMANCE
// (coil.decode.ExifUtilsKt, coil-base 2.7.0).
package decoding

object MimeTypes {
    @JvmField val exifTypes: Set<String> = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")
}
