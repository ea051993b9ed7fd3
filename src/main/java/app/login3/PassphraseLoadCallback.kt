package app.login3

import com.calvodex.pam360.core.model.NetworkState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The passphrase save's exception handler: a failed save shows as FAILED on the view model's result state. */
class PassphraseLoadCallback(private val viewModel: PassphraseViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.resultState.postValue(NetworkState.FAILED)
    }
}
