/*
 * Handles values pushed to the settings screen, and ignores null in both branches. With actionId 0
 * it refreshes which settings are enabled and then sets the offline-mode LiveData back to null.
 * Any other id reads the value as a NetworkState and drives the progress tracker, an error dialog,
 * or a restart at the login screen.
 */
package app.ui3

import android.content.Intent
import app.back.DismissDispatcher
import app.ui2.showCustomDialog
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.ui.login.LoginActivity

class NetworkStateCallback(private val fragment: SettingsFragment, private val viewModel: SessionViewModel, private val actionId: Int): (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when(actionId) {
            0 -> {
                if (value == null)
                    return
                fragment.updateSettingsEnabledState()
                viewModel.offlineModeDelegate.offlineModeLiveData.setValue(null)
            }
            else -> with(fragment) {
                if (value == null)
                    return
                // Casting throws if a non-null value of another type arrives.
                val value = value as NetworkState
                when (value) {
                    NetworkState.LOADING -> lazyTracker.value.show()
                    NetworkState.FAILED,
                    NetworkState.NETWORK_ERROR -> {
                        if (lazyTracker.value.isShowing) lazyTracker.value.dismiss()
                        showCustomDialog(requireContext(), value.message, null, onDismiss = DismissDispatcher(viewModel, 4))
                    }
                    NetworkState.SUCCESS -> settingsHelper.fragment.run {
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                        // Finishing the hosting activity after starting login leaves no settings
                        // screen behind it.
                        requireActivity().finish()
                    }
                    else -> {}
                }
            }
        }
    }
}
