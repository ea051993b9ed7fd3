package certificates.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import image.ImageLoaders
import request.ImageRequestBuilder
import app.support.avatarDrawable
import app.support.getInitials
import java.util.HashMap

/**
 * Keyed by certificate id. The resolve callbacks below fill these maps, so later calls for the
 * same id pass the stored drawable and placeholder back in.
 */
val drawableCache = HashMap<Long, Drawable?>()
val placeholderIds = HashMap<Long, Int?>()

fun ImageView.loadCertImage(
	certId: Long,
	certName: String
) {
	val drawable = avatarDrawable(
		initials = certName.getInitials(),
		cachedDrawable = drawableCache[certId],
		cachedPlaceholderId = placeholderIds[certId],
		themeResolver = ::resolveThemeColor,
		onDrawableResolved = { drawableCache[certId] = it },
		onPlaceholderIdResolved = { placeholderIds[certId] = it }
	)

	val loader = ImageLoaders.get(context)
	loader.enqueue(ImageRequestBuilder(context).apply {
		data(drawable)
		into(this@loadCertImage)
	}.build())
}
