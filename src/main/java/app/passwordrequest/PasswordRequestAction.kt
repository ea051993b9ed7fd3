/*
 * Runs one action on a password request when invoked, with kind choosing which. Kinds 0 and 1 both
 * submit the request through the fragment. Any other kind launches PasswordRequestTask with mode 2
 * on the IO scheduler, inside the view model's viewModelScope. That coroutine is cancelled when
 * the view model is cleared.
 */
package app.passwordrequest

import androidx.lifecycle.viewModelScope
import app.concurrency.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import com.calvodex.pam360.core.model.response.PasswordRequest
import scheduling.IoScheduler

class PasswordRequestAction(val viewModel: PasswordRequestListFragment,
                            val passwordRequest: PasswordRequest,
                            val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                viewModel.submitRequest(passwordRequest)
                return Unit
            }
            1 -> {
                viewModel.submitRequest(passwordRequest)
                return Unit
            }
            else -> {
                val requestViewModel = viewModel.getViewModel()
                val scope = requestViewModel.viewModelScope
                val defaultScheduler = CoroutineDispatchers.defaultScheduler
                // The task is launched in the view model's scope, not the fragment's, so it is not
                // tied to the fragment's view lifecycle.
                CoroutineLauncher.launch(scope, IoScheduler.instance, null,
                    PasswordRequestTask(requestViewModel, passwordRequest, null, 2), 2)
                return Unit
            }
        }
    }
}
