/*
 * Replaces the passphrase form with a status message. Kind 0 reads the message of a Failure and
 * any other kind reads that of a NetworkError, after which the fragment's animating flag is
 * cleared.
 */
package app.passphrase

import android.view.View
import app.model.ApiResult
import app.model.Failure
import app.model.NetworkError

class ShowStatusAction(private val fragment: PersonalPassphraseFragment, private val status: ApiResult<*>, private val kind: Int) : () -> Unit {

    override fun invoke() {
        val binding = fragment.binding
        val passphraseContainer = binding.passphraseContainer
        val infoTxtView = binding.infoTextView

        passphraseContainer.visibility = View.GONE
        binding.passphraseHelperTextView.visibility = View.GONE

        val statusMessage = if (kind == 0) (status as Failure).message else (status as NetworkError).message
        infoTxtView.text = statusMessage

        infoTxtView.visibility = View.VISIBLE
        fragment.animating = false
    }
}
