/*
 * Builds Coil cache keys for URIs: android.resource URIs get the night-mode bits of the current UI
 * mode appended, so one resource image loaded in light and dark mode is cached under two keys,
 * while any other URI is keyed by its plain string.
 */
package app.imagekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class ResourceUriKeyer : Keyer<Uri> {
    // Resource URIs get the night-mode bits of the current configuration appended.
    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val currentUiMode = options.context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            data.toString() + "-" + currentUiMode
        } else {
            data.toString()
        }
    }
}
