/*
 * Icon button that shows favourite status through a custom drawable state. Setting favourite
 * refreshes the drawable state, and onCreateDrawableState adds state_favourite so the icon
 * drawable can switch appearance. It also updates the content description.
 */
package com.calvodex.pam360.feature.common.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.calvodex.pmp.R
import com.google.android.material.R.styleable

class FavouriteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialButton(
    context, attrs, R.attr.materialIconButtonStyle
) {

    var favourite: Boolean = false
        set(value) {
            // Skips the refresh when the value is unchanged.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    private companion object {
        private val STATE_FAVOURITE = intArrayOf(R.attr.state_favourite)
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            styleable.MaterialButton,
            R.attr.materialIconButtonStyle,
            R.style.Widget_Material3_Button_IconButton
        ).apply {
            recycle()
        }
        setIconResource(R.drawable.account_favorite)
        // Clearing the tint lets the icon drawable show its own colors for each state.
        iconTint = null
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (favourite) {
            // One extra slot is reserved so the merged favourite state fits in the array.
            val mergedDrawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(mergedDrawableState, STATE_FAVOURITE)
            // The description names the action a tap would take, so a favourite button is
            // announced as unfavourite.
            contentDescription =
                context.getString(R.string.content_description_unfavourite_button)
            return mergedDrawableState
        }
        contentDescription =
            context.getString(R.string.content_description_favourite_button)
        return super.onCreateDrawableState(extraSpace)
    }

}
