/*
 * Icon button that adds a state_offline drawable state while offlineEnabled is true. The
 * offline_toggle icon and its tint list can then pick state-specific resources, and the content
 * description is swapped to match.
 */
package com.calvodex.pam360.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.calvodex.pmp.R

class OfflineToggleView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defAttrStyle: Int = R.attr.materialIconButtonStyle) : MaterialButton(context, set, defAttrStyle) {

    var offlineEnabled = false
        set(value) {
            // Only a real change rebuilds the drawable state, and that rebuild also updates the
            // content description.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    init {
        // The styled attributes are read and recycled at once, and no value is taken from them.
        context.theme.obtainStyledAttributes(set, R.styleable.OfflineToggleView, defAttrStyle, R.style.Widget_Material3_Button_IconButton).recycle()
        setIconResource(R.drawable.offline_toggle)
        setIconTintResource(R.color.offline_toogle_color)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (offlineEnabled) {
            // One extra slot is reserved so mergeDrawableStates has room for the single offline
            // state.
            super.onCreateDrawableState(extraSpace + 1).also {
                mergeDrawableStates(it, offlineStateSet)
                contentDescription = context.getString(R.string.content_description_online_toggle_button)
            }
        } else {
            contentDescription = context.getString(R.string.content_description_offline_toggle_button)
            super.onCreateDrawableState(extraSpace)
        }
    }

    companion object {
        val offlineStateSet = intArrayOf(R.attr.state_offline)
    }
}
