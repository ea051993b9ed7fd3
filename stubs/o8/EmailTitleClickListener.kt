// Stand-in for the vendor SDK's listener that ZennonixAnalyticsSettingsActivity names under R8's package o8 (the SDK
// core can't be had): a tap on the e-mail row's title toggles its box.
package o8

import android.view.View
import com.zoho.zennonix.analytics.ZennonixAnalyticsSettingsActivity

class EmailTitleClickListener(private val activity: ZennonixAnalyticsSettingsActivity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.shareEmailCheckBox.toggle()
}
