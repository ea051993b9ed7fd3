/*
 * Builds an initials avatar for a certificate and has Coil load it into an ImageView. The two maps
 * live in the object and persist across calls, keyed by certificate id. avatarDrawable reads the
 * cached drawable and text color and stores new ones through the three lambdas.
 */
package certificates.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest.Builder
import app.support.avatarDrawable
import app.support.getInitials
import java.util.HashMap

object CertImageLoader {
val drawableCache = HashMap<Long, Drawable?>()
val placeholderIds = HashMap<Long, Int?>()

fun ImageView.loadCertImage(
	certId: Long,
	certName: String
) {
	val drawable = avatarDrawable(
		avatarText = certName.getInitials(),
		cachedDrawable = drawableCache[certId],
		textColor = placeholderIds[certId],
		cacheColorChecker = { placeholderIds.containsValue(it) },
		avatarCacher = { drawableCache[certId] = it },
		colorCacher = { placeholderIds[certId] = it }
	)

	val loader = Coil.imageLoader(context)
	loader.enqueue(Builder(context).apply {
		data(drawable)
		target(this@loadCertImage)
	}.build())
}

/**
 * The renamed JVM name is required because the extension above compiles to the same signature.
 */
@JvmName("loadInto")
fun loadCertImage(view: ImageView, certId: Long, certName: String) = view.loadCertImage(certId, certName)
}
