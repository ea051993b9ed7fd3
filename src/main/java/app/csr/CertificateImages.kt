package app.csr

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.support.avatarDrawable
import app.support.getInitials
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Binds a certificate icon to the image view, using a cached drawable, a cached color
 * or the initials of the certificate name.
 */
object CertificateImages {
fun ImageView.loadCertImage(
    resourceTypeId: Long,
    certName: String
) {
    // Determine which drawable to show from the cached values or the initials of the name.
    val drawable = avatarDrawable(
        certificateDrawables[resourceTypeId],
        certName.getInitials(),
        certificateIcons[resourceTypeId],
        { certificateIcons.containsValue(it) },
        { certificateIcons[resourceTypeId] = it },
        { certificateDrawables[resourceTypeId] = it }
    )

    // Loading goes through the context's Coil loader, targeting this view.
    context.imageLoader.enqueue(ImageRequest.Builder(context).apply {
        data(drawable)
        target(this@loadCertImage)
    }.build())
}

// A map to hold custom drawables for specific resource type IDs.
val certificateDrawables: HashMap<Long?, Drawable?> = HashMap()

// A map to hold icon values for specific resource type IDs.
val certificateIcons: HashMap<Long?, Int> = HashMap()

@JvmName("loadInto")
fun loadCertImage(view: ImageView, resourceTypeId: Long, certName: String) = view.loadCertImage(resourceTypeId, certName)
}
