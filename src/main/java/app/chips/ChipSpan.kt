package app.chips

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** Span that draws a chip's drawable over the text it stands for. */
class ChipSpan(drawable: Drawable, val text: CharSequence) : ImageSpan(drawable)
