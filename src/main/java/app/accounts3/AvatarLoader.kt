/*
 * Loads an account's avatar into an ImageView. It passes the cached drawable and color (null when
 * absent), the name's initials, a transform and two caching callbacks to
 * ViewExtensions.getAvatarDrawable. It then enqueues a Coil request with that result as data and
 * this view as target. The two module-level maps are shared with AccountDbAction, whose selectors
 * 0 and 1 fill them.
 */
package app.accounts3

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.support.ViewExtensions
import app.transforms.AvatarTransform
import coil.Coil
import coil.request.ImageRequest
import java.util.HashMap

val drawableCache = HashMap<String, Drawable>()
val placeholderColorCache = HashMap<String, Int>()

fun ImageView.loadAvatar(
    accountId: String,
    categoryId: String,
    accountName: String)
{
    // Both caches use this key; for example, account 42 in category 7 gives 42-7.
    val accKey = "$accountId-$categoryId"
    val initDrawable = ViewExtensions.getAvatarDrawable(
        this,
        drawableCache[accKey],
        ViewExtensions.getInitials(accountName),
        placeholderColorCache[accKey],
        AvatarTransform(18),
        AccountDbAction(accKey, 0),
        AccountDbAction(accKey, 1))

    Coil.imageLoader(context).enqueue(
        ImageRequest.Builder(context).data(initDrawable).target(this).build()
    )
}

/** The avatar loader under the holder name the personal list calls. */
object AvatarLoader {
    fun loadAvatar(view: ImageView, accountId: String, categoryId: String, accountName: String) =
        view.loadAvatar(accountId, categoryId, accountName)
}
