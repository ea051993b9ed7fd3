// Stand-in for Material's ChipDrawable under R8's names (com.google.android.material.chip.ChipDrawable, whose
// constructor is private): it wraps a real ChipDrawable and hands each call on to it. C3 is the drawable's default
// state set, X setCloseIcon, P setChipBackgroundColor, w2 chipMinHeight, b3 the drawable's context, h3 its text
// helper (b = setTextAppearance).
package yb

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.resources.TextAppearance

class c_2 private constructor(private val chip: ChipDrawable, @JvmField val b3: Context) : DrawableWrapperCompat(chip) {

    @JvmField
    val h3 = TextHelper()

    inner class TextHelper {
        fun b(appearance: TextAppearance, context: Context) = chip.setTextAppearance(appearance)
    }

    val w2: Float get() = chip.chipMinHeight

    var maxWidth: Int
        get() = chip.maxWidth
        set(value) { chip.maxWidth = value }

    var ellipsize: TextUtils.TruncateAt?
        get() = chip.ellipsize
        set(value) { chip.ellipsize = value }

    fun X(icon: Drawable?) = chip.setCloseIcon(icon)

    fun P(color: ColorStateList?) = chip.setChipBackgroundColor(color)

    fun setText(text: CharSequence?) = chip.setText(text)

    companion object {
        @JvmField
        val C3 = intArrayOf(android.R.attr.state_enabled)

        @JvmStatic
        fun createFromAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) =
            c_2(ChipDrawable.createFromAttributes(context, attrs, defStyleAttr, defStyleRes), context)
    }
}
