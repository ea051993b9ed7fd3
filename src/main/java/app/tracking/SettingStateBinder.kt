/*
 * Callback that takes one value and writes it into a view of the analytics settings activity, with
 * the kind given at construction picking the target. Boolean values set the checked state of a
 * switch or checkbox. Int values set a Group's visibility, so every view in that group changes
 * together.
 */
package app.tracking

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group

import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity

import kotlin.jvm.internal.Lambda

/**
 * Lambda arity 1 matches the single parameter of invoke; kind is fixed per instance, so each
 * target view needs its own binder.
 */
class SettingStateBinder(val activity: AppticsAnalyticsSettingsActivity, val kind: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(state: Any?) {
        when (kind) {
            0 -> {
                val isEnabled = state as Boolean
                val value = activity.s2.value as SwitchCompat
                value.isChecked = isEnabled
            }
            1 -> {
                // A state that is not an Int throws ClassCastException here; View visibility
                // expects values such as View.VISIBLE or View.GONE.
                val visibility = state as Int
                val value = activity.q2.value as Group
                value.visibility = visibility
            }
            2 -> {
                val visibility = state as Int
                val value = activity.r2.value as Group
                value.visibility = visibility
            }
            3 -> {
                val visibility = state as Int
                val value = activity.t2.value as Group
                value.visibility = visibility
            }
            4 -> {
                val isChecked = state as Boolean
                val value = activity.n2.value as AppCompatCheckBox
                value.isChecked = isChecked
            }
            5 -> {
                val isChecked = state as Boolean
                val value = activity.o2.value as SwitchCompat
                value.isChecked = isChecked
            }
            else -> {
                val isChecked = state as Boolean
                val value = activity.p2.value as SwitchCompat
                value.isChecked = isChecked
            }
        }
    }
}
