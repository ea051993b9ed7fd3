/*
 * Handles the outcome of the SSH key creation dialog for SshKeysFragment. A result may show a
 * toast and refresh the list, while a cancel only refreshes it.
 */
package app.sshkeys

import com.calvodex.pmp.R

import app.login2.DialogCancelListener
import app.paging2.showLongToast
import results.ResultCallback
import results.ResultEvent

class CreateKeyCallback(private val fragment: SshKeysFragment) : ResultCallback, DialogCancelListener {
    override fun onResult(result: Any?) {
        val resultEvent = result as ResultEvent
        // Only code 100 shows the toast and refreshes; any other code is ignored.
        if (resultEvent.code == 100) {
            fragment.requireContext().showLongToast(
                fragment.getString(R.string.creation_success_toast_message)
            )
            fragment.viewModel.refresh()
        }
    }

    override fun onCancel() {
        fragment.viewModel.refresh()
    }
}
