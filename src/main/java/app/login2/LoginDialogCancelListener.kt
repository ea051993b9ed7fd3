/*
 * Handles cancellation of login dialogs by the _id fixed at construction: id 0 resets the view
 * model's state flow to NetworkState.NOTHING, and any other id hides the splash progress bar and
 * shows the retry button.
 */
package app.login2

import android.content.DialogInterface
import android.view.View
import com.calvodex.pam360.core.model.NetworkState

class LoginDialogCancelListener(
        val fragment: LoginFragment,
        val _id: Int
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        when (_id) {
            0 -> {
                fragment.viewModel.stateFlow.value = NetworkState.NOTHING
            }
            1 -> {
                fragment.run {
                    // When no server is set, cancelling leaves the screen unchanged; every id
                    // other than 0 behaves the same way here.
                    if (this.serverPreferences.isServerSet) {
                        this.binding.run {
                            splashProgressBar.visibility = View.GONE
                            retryBtn.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
                fragment.run {
                    if (this.serverPreferences.isServerSet) {
                        this.binding.run {
                            splashProgressBar.visibility = View.GONE
                            retryBtn.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
