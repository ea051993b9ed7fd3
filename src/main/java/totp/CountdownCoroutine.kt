/*
 * Runs one tick of a one-time-password countdown on an account-detail sheet. Each run reads the
 * validity period and updates the countdown visual on the main thread. After a one-second wait it
 * either starts a fresh instance on the sheet's lifecycle scope, or, at the end of the period,
 * restores the field's text colour and toggles the password view.
 */
package totp

import androidx.lifecycle.lifecycleScope
import totp.ui.AlertHelper
import app.paging2.percentOf
import app.security.SuspendTask
import app.support.getPrimaryTextColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.accountdetails.AccountDetailBottomSheet

internal class CountdownCoroutine(
    private val owner: AccountDetailBottomSheet
) {

    suspend fun run() {
        // Falls back to a 30-second period when the details or their validity are missing.
        val validityInSeconds =
            owner.viewModel.accountDetailsLiveData.value?.totpValidity ?: 30
        val duration = AlertHelper.remainingSeconds(validityInSeconds)
        val sweepAngle = duration.percentOf(validityInSeconds)
        // Keep ticking while more than one second of the current period remains
        val loop = duration > 1
        withContext(Dispatchers.Main) {
            SuspendTask(sweepAngle, owner).invoke(this)
        }
        // The wait comes after the update, so each tick redraws first and the next run starts
        // about a second later.
        delay(1000)
        // For example, with 5 seconds left another run is launched, while with 1 left this run
        // ends the chain. The new job is kept in pendingJob so the sheet holds a handle to cancel
        // it.
        if (loop) {
            owner.pendingJob = owner.lifecycleScope.launch {
                CountdownCoroutine(owner).run()
            }
        } else {
            owner.passwordBinding?.fieldValue?.apply {
                setTextColor(owner.requireContext().getPrimaryTextColor())
            }
            owner.passwordBinding?.fieldValue?.clearAnimation()
            owner.passwordBinding?.passwordToggle?.performClick()
        }
    }
}
