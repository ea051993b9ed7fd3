// Stand-in for the vendor SDK's listener that ZennonixAnalyticsSettingsActivity names under R8's package i7 (the SDK
// core can't be had): a tap on the statistics row's title or description toggles its switch.
package i7

import android.view.View
import com.zoho.zennonix.analytics.ZennonixAnalyticsSettingsActivity

class StatsTitleClickListener(private val activity: ZennonixAnalyticsSettingsActivity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.shareStatsSwitch.toggle()
}

class StatsDescClickListener(private val activity: ZennonixAnalyticsSettingsActivity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.shareStatsSwitch.toggle()
}
