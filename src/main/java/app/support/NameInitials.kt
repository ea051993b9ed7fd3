package app.support

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** The view's initials avatar (see ViewExtensions.updateAvatarIcon). */
fun ImageView.nameInitials(cachedDrawable: Drawable?, avatarText: String, textColor: Int?, onCreated: () -> Unit,
    avatarCacher: (Drawable) -> Unit, colorCacher: (Int) -> Unit): Drawable? =
    ViewExtensions.updateAvatarIcon(this, cachedDrawable, avatarText, textColor, onCreated, avatarCacher, colorCacher)
