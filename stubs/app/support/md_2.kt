// Stand-in for play-services-oss-licenses' internal licence reader (R8 name): b() reads length bytes at offset
// of the named raw resource as UTF-8 text.
package app.support

import android.content.Context

object md_2 {
    @JvmStatic
    fun b(context: Context, name: String, offset: Long, length: Int): String {
        val res = context.applicationContext.resources
        res.openRawResource(res.getIdentifier(name, "raw", context.packageName)).use { input ->
            input.skip(offset)
            val buffer = ByteArray(length)
            var read = 0
            while (read < length) {
                val n = input.read(buffer, read, length - read)
                if (n < 0) break
                read += n
            }
            return String(buffer, 0, read, Charsets.UTF_8)
        }
    }
}
