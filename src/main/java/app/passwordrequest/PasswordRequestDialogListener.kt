/*
 * Handles a dialog button click for one password request. The dialog and the button index are
 * ignored, and only kind decides what happens. Kind 0 launches PasswordRequestTask with mode 0 on
 * the IO scheduler, in the view model's scope. Every other kind calls updateRequestStatus with the
 * same request.
 */
package app.passwordrequest

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.concurrency.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import com.calvodex.pam360.core.model.response.PasswordRequest
import scheduling.IoScheduler

class PasswordRequestDialogListener(
    val viewModel: PasswordRequestListFragment,
    val passwordRequest: PasswordRequest,
    val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val requestViewModel = viewModel.viewModel
                val scope = requestViewModel.viewModelScope
                val defaultScheduler = CoroutineDispatchers.defaultScheduler
                CoroutineLauncher.launch(scope, IoScheduler.instance, null,
                    PasswordRequestTask(requestViewModel, passwordRequest, null, 0), 2)
            }
            1 -> viewModel.viewModel.updateRequestStatus(passwordRequest)
            else -> viewModel.viewModel.updateRequestStatus(passwordRequest)
        }
    }
}
