package com.fensaza.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Row of drawables that MultiDrawableTextInputLayout places at the end of its edit text. */
class DrawablesLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
