package app.passphrase

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that submits the entered (or saved) passphrase; the continuation is not kept. */
class PassphraseTask(val viewModel: PassphraseViewModel, completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.validatePassphrase()
    }
}
