/*
 * Submits feedback. It shows a progress dialog, reads device metadata from the launching intent,
 * and passes that with the text, account spinner and both switches to the view model's o. The
 * completion callback moves to the main thread to dismiss the dialog and report the outcome.
 */
package app.feedback2

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SendFeedbackAction(
    val activity: IZAFeedbackActivity,
    val feedbackText: String,
    val spinner: AppCompatSpinner,
    val screenshotSwitch: SwitchCompat,
    val logsSwitch: SwitchCompat
) {
    suspend fun execute() {
        val progressDialog = IZAFeedbackActivity.createProgressDialog(activity, R.string.zennonix_image_processing_progress)
        var dialog = progressDialog
        var processing = false
        var processingError: String? = null

        val viewModel = activity.viewModel

        for (attachment in viewModel.attachments) {
        }

        // While processing is false, a send progress dialog replaces the image-processing one in
        // dialog, so the callback dismisses the dialog that is actually shown.
        if (!processing) {
            dialog = IZAFeedbackActivity.createProgressDialog(activity, R.string.zennonix_feedback_progress)
            dialog.show()
        }

        // Missing extras fall back to fixed defaults, so no DeviceMeta field is ever null.
        val orientation = activity.getIntent().getStringExtra("orientation") ?: "0"
        val screenName = activity.getIntent().getStringExtra("previousScreenName") ?: ""
        val type = activity.getIntent().getStringExtra("type") ?: "0"
        val source = activity.getIntent().getStringExtra("source") ?: "1"

        viewModel.o(
            DeviceMeta(orientation, screenName, type, source),
            feedbackText,
            spinner,
            screenshotSwitch,
            logsSwitch,
            processingError
        ) { success ->
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // lifecycleScope ties this block to the activity, so it does not run once the
                // activity is destroyed. On failure the screen stays open after the toast.
                if (success) {
                    dialog.dismiss()
                    activity.showToast(activity.getString(R.string.zennonix_thank_you))
                    activity.finish()
                } else {
                    dialog.dismiss()
                    activity.showToast(activity.getString(R.string.zennonix_something_went_wrong))
                }
            }
        }
    }
}
