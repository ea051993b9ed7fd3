/*
 * An image view that adds a custom favourite drawable state while its favourite flag is set, so a
 * state-list drawable or tint can show a different look; changing the flag rebuilds the drawable
 * state.
 */
package com.calvodex.pam360.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calvodex.pmp.R

class FavouriteView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attr, defStyleAttr) {

    var favourite = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (favourite) {
            // One extra slot is reserved so the single favourite state fits into the array the
            // superclass returns.
            super.onCreateDrawableState(extraSpace + 1).also { stateSet ->
                mergeDrawableStates(stateSet, FAVOURITE_STATE_SET)
            }
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    companion object {
        private val FAVOURITE_STATE_SET = intArrayOf(R.attr.state_favourite)
    }
}
