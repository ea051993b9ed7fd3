/*
 * A TextInputLayout that places any DrawablesLayout child into a stored FrameLayout at the end,
 * centred vertically, instead of into itself. It measures that child and gives the EditText an
 * invisible end drawable of the same width so typed text stops short of it. A FrameLayout must be
 * added first, and the EditText must already exist.
 */
package com.fensaza.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputLayout

class MultiDrawableTextInputLayout(context: Context, attrs: AttributeSet) : TextInputLayout(context, attrs) {

    private lateinit var layoutFrame: FrameLayout

    private fun setLayoutToRight(layout: DrawablesLayout) {
        layout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Added only when it has no parent, since a view that has one cannot be added elsewhere.
        layout.takeIf { it.parent == null }?.let { layoutFrame.addView(layout) }

        val unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        layout.measure(unspecifiedSpec, unspecifiedSpec)

        // Invisible end drawable that reserves room for the drawables layout
        val transparentDrawable = ColorDrawable().apply {
            setBounds(0, 0, layout.measuredWidth, 1)
        }
        // Keeps the start, top and bottom drawables and replaces only the end one.
        editText!!.let {
            val drawables = it.compoundDrawablesRelative
            it.setCompoundDrawablesRelative(drawables[0], drawables[1], transparentDrawable, drawables[3])
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        when (child) {
            is FrameLayout -> layoutFrame = child
            is DrawablesLayout -> {
                setLayoutToRight(child)
                return
            }
        }
        super.addView(child, index, params)
    }
}
