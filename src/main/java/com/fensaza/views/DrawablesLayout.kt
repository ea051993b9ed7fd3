package com.fensaza.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of drawables that MultiDrawableTextInputLayout places at the end of its field. */
class DrawablesLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
