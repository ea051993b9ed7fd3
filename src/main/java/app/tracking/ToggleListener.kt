/*
 * Checked-change listener that, by kind, either pushes the new state into the settings activity's
 * model or keeps a Chip's group selection in step. Kinds 0 to 3 need the target to be the settings
 * activity and other kinds need a Chip; a wrong target throws ClassCastException.
 */
package app.tracking

import android.view.KeyEvent
import android.widget.CompoundButton

import com.google.android.material.chip.Chip
import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity

import net.rentarex.MultiWrapper

import typeinfo.ChipGroupHelper

class ToggleListener(val target: KeyEvent.Callback, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // Kinds 0 to 2 each set a different field of E() and then call g(); kind 3 calls b.e
            // and skips g().
            0 -> {
                val activity = target as AppticsAnalyticsSettingsActivity
                val model = activity.E()
                model.e.k(isChecked)
                model.g()
            }
            1 -> {
                val activity = target as AppticsAnalyticsSettingsActivity
                val model = activity.E()
                model.c.k(isChecked)
                model.g()
            }
            2 -> {
                val activity = target as AppticsAnalyticsSettingsActivity
                val model = activity.E()
                model.d.k(isChecked)
                model.g()
            }
            3 -> {
                val activity = target as AppticsAnalyticsSettingsActivity
                activity.E().b.e(isChecked)
            }
            else -> {
                val chip = target as Chip
                val internalListener = chip.a2
                // When a2 is set, it must be a MultiWrapper wrapping a ChipGroupHelper; uncheck
                // receives selectionRequired, and onCheckedStateChanged runs only when check or
                // uncheck returns true.
                if (internalListener != null) {
                    val group = (internalListener as MultiWrapper).target as ChipGroupHelper
                    val changed = if (isChecked) group.check(chip) else group.uncheck(chip, group.selectionRequired)
                    if (changed) {
                        group.onCheckedStateChanged()
                    }
                }
                // Z1 receives the event even when a2 is null.
                val listener = chip.Z1
                listener?.onCheckedChanged(button, isChecked)
            }
        }
    }

}
