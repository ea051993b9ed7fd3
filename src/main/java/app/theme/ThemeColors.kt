package app.theme

import android.content.Context
import android.util.TypedValue

/** The colorPrimary of this context's theme. */
fun Context.getPrimaryColor(): Int {
    val value = TypedValue()
    theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
    return value.data
}
