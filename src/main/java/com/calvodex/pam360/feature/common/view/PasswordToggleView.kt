/*
 * Button that adds state_show_password to its drawable state while showPassword is true, so a
 * state-aware drawable can switch between the shown and hidden looks. Changing the property
 * refreshes the drawable state only when the value actually changes.
 */
package com.calvodex.pam360.feature.common.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.calvodex.pmp.R

class PasswordToggleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialButton(context, attrs, 0) {

    var showPassword: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    private companion object {
        private val STATE_SHOW_PASSWORD = intArrayOf(R.attr.state_show_password)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (showPassword) {
            // Asks the parent for one extra slot so the show-password state can be merged in.
            val mergedDrawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(mergedDrawableState, STATE_SHOW_PASSWORD)
            return mergedDrawableState
        }
        return super.onCreateDrawableState(extraSpace)
    }

}
