/*
 * Loads an avatar built from an SSH key name's initials into an ImageView through Coil.
 */
package app.sshkeys

import android.graphics.drawable.Drawable
import android.widget.ImageView

import app.support.avatarDrawable
import app.support.getInitials

import coil.Coil
import coil.request.ImageRequest

/**
 * These caches are shared by every view and never cleared, so whatever avatarDrawable stores for a
 * key name is reused for each later row with that name.
 */
private val drawableCache = hashMapOf<String, Drawable?>()
private val resourceIdCache = hashMapOf<String, Int?>()

fun ImageView.loadIcon(sshKeyName: String) {
    val drawable = avatarDrawable(
        drawableCache[sshKeyName],
        sshKeyName.getInitials(),
        resourceIdCache[sshKeyName],
        { false },
        { resourceIdCache[sshKeyName] = it },
        { drawableCache[sshKeyName] = it }
    )
    val imageLoader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(drawable)
        .target(this)
        .build()
    imageLoader.enqueue(request)
}
