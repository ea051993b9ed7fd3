/*
 * Handles three kinds of click on the feedback screen, chosen by flag. 0 closes the activity, 1
 * opens the diagnostics screen with isLogs true, and any other value opens it with isLogs false.
 */
package app.feedback2

import android.content.Intent
import android.view.View
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackDiagnosticsActivity

internal class FeedbackClickListener(
    val activity: IZAFeedbackActivity,
    private val flag: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (flag) {
            0 -> {
                // h runs only when l returns true, but finish happens either way.
                if (activity.viewModel.l()) {
                    activity.viewModel.h()
                }
                activity.finish()
            }

            1 -> {
                // Both diagnostics branches call r(false) before the launch.
                activity.viewModel.r(false)
                val intent = Intent(activity, ZennonixFeedbackDiagnosticsActivity::class.java)
                intent.putExtra("isLogs", true)
                activity.startActivity(intent)
            }

            else -> {
                activity.viewModel.r(false)
                val intent = Intent(activity, ZennonixFeedbackDiagnosticsActivity::class.java)
                intent.putExtra("isLogs", false)
                activity.startActivity(intent)
            }
        }
    }
}
