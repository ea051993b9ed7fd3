/*
 * Suspends on the activity view model's j. The flag selects a when branch, and each branch calls
 * j.
 */
package app.feedback2

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

internal class DeferredViewModelCall(
    private val activity: IZAFeedbackActivity,
    private val flag: Int
) {
    suspend fun call() = when (flag) {
        0 -> activity.viewModel.j()
        else -> activity.viewModel.j()
    }
}
