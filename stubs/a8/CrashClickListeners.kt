// Stand-in for the vendor SDK's listener that ZennonixAnalyticsSettingsActivity names under R8's package a8 (the SDK
// core can't be had): a tap on the crash row's title or description toggles its switch.
package a8

import android.view.View
import com.zoho.zennonix.analytics.ZennonixAnalyticsSettingsActivity

class CrashTitleClickListener(private val activity: ZennonixAnalyticsSettingsActivity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.shareCrashSwitch.toggle()
}

class CrashDescClickListener(private val activity: ZennonixAnalyticsSettingsActivity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.shareCrashSwitch.toggle()
}
