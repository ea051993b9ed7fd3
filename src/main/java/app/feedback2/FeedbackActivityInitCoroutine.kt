/*
 * Sets up the account chooser of the feedback screen, or shows the anonymous alert, depending on
 * mode. In mode 0 the user ID is fetched on the IO dispatcher, and viewModel.b is filled in order
 * with the anonymous label, the user ID and the choose-account label, each only when its condition
 * holds. The spinner then gets its adapter and listener, and p receives an initial position that
 * depends on the mode and the list size. Any other mode only checks a stored preference and the
 * user ID before possibly showing the alert.
 */
package app.feedback2

import app.feedback.FeedbackUtils
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FeedbackActivityInitCoroutine(
    private val activity: IZAFeedbackActivity,
    private val mode: Int
) {
    suspend fun run() {
        if (mode == 0) {
            initActivity()
        } else {
            showAnonymousAlertIfDefault()
        }
    }

    private suspend fun initActivity() {
        // UserAccountCoroutine is given mode 0 here and 1 in showAnonymousAlertIfDefault; its
        // nullable result is checked before use.
        val mZUID = withContext<String?>(Dispatchers.IO) { UserAccountCoroutine(activity, 0).run() }
        val isAnonymousMode = FeedbackUtils.logEnabled
        val viewModel = activity.viewModel
        // The list is filled only when empty, so a second run keeps the existing entries instead
        // of adding duplicates.
        if (viewModel.b.isEmpty()) {
            if (isAnonymousMode) {
                viewModel.b.add(activity.getString(R.string.zennonix_feedback_label_title_anonymous))
            }
            if (mZUID != null && !mZUID.isBlank()) {
                viewModel.b.add(mZUID)
            }
            if (isAnonymousMode.not() && FeedbackUtils.isFeedbackEnabled.not()) {
                if (viewModel.b.isEmpty()) {
                    // finish() does not return from this method, so the steps below still run.
                    activity.finish()
                }
            }
            if (FeedbackUtils.isFeedbackEnabled) {
                viewModel.b.add(activity.getString(R.string.zennonix_choose_account_name))
            }
        }
        activity.mailLayout.adapter = AccountsSpinnerAdapter(activity)
        activity.mailLayout.onItemSelectedListener = AccountSelectionListener(activity)
        // For example, with anonymous mode and entries [anonymous, ID, choose-account] the size is
        // 3 and p(1) is used; [anonymous, ID] also gives p(1); [anonymous, choose-account] gives
        // p(0).
        if (viewModel.i() == -1) {
            viewModel.p(0)
            if (isAnonymousMode.not()) {
                viewModel.p(0)
            } else {
                // The anonymous entry comes first; preselect the account entry that follows it
                if (viewModel.b.size == 3) {
                    viewModel.p(1)
                } else if (viewModel.b.size == 2 && !viewModel.b.contains(
                        activity.getString(
                            R.string.zennonix_choose_account_name
                        )
                    )
                ) {
                    viewModel.p(1)
                } else {
                    viewModel.p(0)
                }
            }
        }
        // The spinner moves to whatever i() gives after the choices above.
        activity.mailLayout.setSelection(viewModel.i())
    }

    private suspend fun showAnonymousAlertIfDefault() {
        val zuid = withContext<String?>(Dispatchers.IO) { UserAccountCoroutine(activity, 1).run() }
        // Both conditions must hold: the preference defaults to false, and a non-null zuid
        // suppresses the alert.
        if (FeedbackUtils.module.getPreferences()
                .getBoolean("anonymousAlertByDefault", false) && zuid == null
        ) {
            activity.showAnonymousAlert()
        }
    }
}
