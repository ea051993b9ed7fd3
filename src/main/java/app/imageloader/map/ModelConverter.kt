/*
 * Turns a loaded model into the value fetched for it, choosing one of six conversions by the kind
 * given at construction. The kind 3 and kind 4 branches read the context carried in the options,
 * and kinds 1 and 3 go through private helpers.
 */
package app.imageloader.map

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import crash.CrashRecord
import imageutil.ImageUtils
import request.AnrRow
import java.io.File
import java.nio.ByteBuffer

/**
 * Maps a loaded model to the data that is fetched for it; [kind] selects the mapping.
 */
class ModelConverter(val kind: Int) {
    /**
     * Each branch casts the model to the type its kind expects, so a mismatched model throws
     * ClassCastException; any kind outside 0 to 4 parses the model as a string.
     */
    operator fun invoke(model: Any, options: AnrRow): Any? {
        return when (kind) {
            // Wraps the array without copying, so later writes to the array show through the
            // buffer.
            0 -> ByteBuffer.wrap(model as ByteArray)
            1 -> convertArrayImageUri(model as Uri)
            2 -> (model as CrashRecord).data
            3 -> convertResourceUri(options.context, (model as Number).toInt())
            4 -> {
                val uri = model as Uri
                when {
                    uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE && !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2 -> {
                        val packageName = uri.authority ?: ""
                        val packageManager = options.context.packageManager
                        val res = packageManager.getResourcesForApplication(packageName)
                        val id = res.getIdentifier(
                            uri.pathSegments[1],
                            uri.pathSegments[0],
                            packageName
                        )
                        // getIdentifier returns 0 for an unknown resource, which check turns into
                        // IllegalStateException.
                        check(id != 0) { "Invalid android.resource URI: $uri" }
                        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
                    }
                    else -> null
                }
            }
            else-> {
                Uri.parse(model as String)
            }
        }
    }

    /**
     * Converts a file URI, or a URI without scheme, to a [File].
     */
    private fun convertArrayImageUri(data: Uri): File? {
        return when {
            // Data URIs and every scheme other than file give null.
            ImageUtils.isDataUri(data) || (data.scheme != null && data.scheme != ContentResolver.SCHEME_FILE) -> null
            (data.path ?: "").contains('/') && data.pathSegments.firstOrNull() != null -> {
                if (data.scheme != ContentResolver.SCHEME_FILE) {
                    File(data.toString())
                } else data.path?.let { File(it) }
            }
            else -> null
        }
    }

    /**
     * Convert a res id to an android.resource URI.
     *
     * @see ContentResolver.SCHEME_ANDROID_RESOURCE
     */
    private fun convertResourceUri(context: Context, resId: Int): Uri? {
        try {
            // An id unknown to this app's resources throws NotFoundException; that, or a null
            // name, gives null.
            if (context.resources.getResourceEntryName(resId) == null) {
                return null
            }
        } catch (e: Resources.NotFoundException) {
            return null
        }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")
    }


}
