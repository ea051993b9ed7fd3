package app.paging2

import android.content.Context

/** A colour resource resolved against this context's theme. */
fun Context.getThemeColor(colorRes: Int): Int = resources.getColor(colorRes, theme)
