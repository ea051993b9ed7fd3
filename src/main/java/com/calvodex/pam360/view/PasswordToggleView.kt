/*
 * A material button that adds a custom show-password drawable state while showPassword is true, so
 * a state-list icon can switch between its shown and hidden looks; setting the flag to a new value
 * refreshes the drawable state.
 */
package com.calvodex.pam360.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.calvodex.pmp.R

class PasswordToggleView  @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) :
    MaterialButton(context, attr, defStyleAttr) {

    var showPassword = false
        set(value) {
            // Setting the value it already holds skips the drawable refresh.
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (showPassword) {
            super.onCreateDrawableState(extraSpace + 1).also { stateSet ->
                mergeDrawableStates(stateSet, SHOW_PASSWORD_STATE_SET)
            }
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    companion object {
        private val SHOW_PASSWORD_STATE_SET = intArrayOf(R.attr.state_show_password)
    }
}
