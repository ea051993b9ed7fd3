// Stand-in for the EXIF reader the decode block uses: androidx.exifinterface's ExifInterface over a stream;
// readInt(default, tag) hands on to getAttributeInt(tag, default).
package exif

import androidx.exifinterface.media.ExifInterface
import java.io.InputStream

class ExifReader(stream: InputStream) {
    private val exif = ExifInterface(stream)

    fun readInt(defaultValue: Int, tag: String): Int = exif.getAttributeInt(tag, defaultValue)
}
