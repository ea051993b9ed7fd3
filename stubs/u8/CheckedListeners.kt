// Stand-in for the vendor SDK's listener that ZennonixAnalyticsSettingsActivity names under R8's package u8 (the SDK
// core can't be had): a switch or box changed saves the screen's choices
// (updateSelection, which also hides the e-mail option when nothing is shared).
package u8

import com.zoho.zennonix.analytics.ZennonixAnalyticsSettingsActivity

import android.widget.CompoundButton

class CrashCheckedListener(private val activity: ZennonixAnalyticsSettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = activity.updateSelection()
}

class StatsCheckedListener(private val activity: ZennonixAnalyticsSettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = activity.updateSelection()
}

class EmailCheckedListener(private val activity: ZennonixAnalyticsSettingsActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = activity.updateSelection()
}
