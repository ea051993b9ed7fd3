/*
 * Zero-argument function that returns one view of the analytics settings activity, found by id,
 * with the kind choosing which view.
 */
package app.tracking

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group

import com.calvodex.pmp.R
import com.zoho.apptics.ui.AppticsAnalyticsSettingsActivity

import kotlin.jvm.internal.Lambda

class SettingViewLookup(val activity: AppticsAnalyticsSettingsActivity, val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // Kinds 0, 2 and 4 give switches, 1 and 3 give groups, and 5 gives a checkbox; any other
        // kind yields the user stats group.
        return when (kind) {
            0 -> activity.findViewById<SwitchCompat>(R.id.share_crash_switch)
            1 -> activity.findViewById<Group>(R.id.crash_group)
            2 -> activity.findViewById<SwitchCompat>(R.id.share_logs_switch)
            3 -> activity.findViewById<Group>(R.id.logs_group)
            4 -> activity.findViewById<SwitchCompat>(R.id.share_stats_switch)
            5 -> activity.findViewById<AppCompatCheckBox>(R.id.share_email_switch)
            else -> activity.findViewById<Group>(R.id.user_stats_group)
        }
    }
}
