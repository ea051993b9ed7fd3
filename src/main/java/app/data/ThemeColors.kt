/*
 * Reads the theme's colorAccent attribute, falling back to 0 when it is unset.
 */
package app.data

import android.content.Context
import android.util.TypedValue
import com.calvodex.pmp.R.attr as AppAttrs

fun Context.resolveAccentColor(): Int {
    val style = obtainStyledAttributes(
        TypedValue().data,
        intArrayOf(
            AppAttrs.colorAccent
        )
    )
    // Index 0 is the only requested attribute; the second 0 is the fallback colour.
    val primaryColor = style.getColor(
        0,
        0
    )
    // Recycled after the colour is read, because the TypedArray cannot be used afterwards.
    style.recycle()
    return primaryColor
}
