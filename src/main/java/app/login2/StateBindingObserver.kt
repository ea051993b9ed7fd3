/*
 * Watches network states for the passphrase screen and shows them in the UI, chosen by kind. On
 * success, kind 0 restarts LoginActivity in a fresh task, and any other kind, which follows a
 * passphrase reset, finishes the activity. Both kinds swap a button for a progress indicator while
 * loading. On failure, both toast the state's message before clearing the stored state.
 */
package app.login2

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import androidx.lifecycle.Observer
import app.paging2.clearLiveDataValue
import app.login3.PassphraseViewModel

class StateBindingObserver(
    val owner: PassphraseFragment,
    val model: PassphraseViewModel,
    val kind: Int
) : Observer<NetworkState?> {

    override fun onChanged(p1: NetworkState?) {
        when (kind) {
            0 -> {
                // A null state is ignored, leaving the UI as it was.
                val state = p1 ?: return
                owner.binding.apply {
                    // The button stays disabled while loading and whenever five or more failed
                    // attempts are recorded; for example, 5 failures disable it even on SUCCESS.
                    passwordButton.isEnabled =
                        !(owner.passphrasePreference.failedAttempts >= 5 || state == NetworkState.LOADING)
                    nextButton.visibility = if (state == NetworkState.LOADING) View.INVISIBLE else View.VISIBLE
                    passwordProgress.visibility = if (state == NetworkState.LOADING) View.VISIBLE else View.GONE

                    when (state) {
                        NetworkState.SUCCESS -> {
                            val fragment = owner.passphraseHelper.fragment
                            val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // current task, so back navigation can't return to this screen.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            fragment.startActivity(intent)
                            fragment.requireActivity().finish()
                        }
                        in listOf(NetworkState.FAILED, NetworkState.NOTHING) -> {
                            Toast.makeText(owner.requireContext(), state.message, Toast.LENGTH_LONG).show()
                            model.loadingState.clearLiveDataValue()
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                val state = p1 ?: return
                owner.binding.apply {
                    with(passwordButton) {
                        visibility = if (state == NetworkState.LOADING) View.INVISIBLE else View.VISIBLE
                    }
                    progressBar.visibility = if (state == NetworkState.LOADING) View.VISIBLE else View.GONE
                    when (state) {
                        NetworkState.SUCCESS -> {
                            Toast.makeText(
                                owner.requireContext(),
                                R.string.passphrase_fragment_reset_success_prompt,
                                Toast.LENGTH_SHORT
                            ).show()
                            owner.passphraseHelper.fragment.requireActivity().finish()
                        }
                        NetworkState.FAILED -> {
                            Toast.makeText(owner.requireContext(), state.message, Toast.LENGTH_LONG).show()
                            // Posting null resets resultState after the failure has been shown.
                            model.resultState.postValue(null)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
