// Stand-in for the vendor SDK's listener that ZennonixAnalyticsSettingsActivity names under R8's package g5 (the SDK
// core can't be had): a tap on the e-mail row's description toggles its box.
package g5

import android.view.View
import com.zoho.zennonix.analytics.ZennonixAnalyticsSettingsActivity

class EmailDescClickListener(private val activity: ZennonixAnalyticsSettingsActivity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.shareEmailCheckBox.toggle()
}
