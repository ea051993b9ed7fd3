package app.passwordrequest

import android.graphics.drawable.Drawable

/** Avatar drawables and colours of the request list, per requester id, kept for the process. */
object ValueMap {
    val drawables = HashMap<String, Drawable?>()
    val colorIds = HashMap<String, Int?>()
}
