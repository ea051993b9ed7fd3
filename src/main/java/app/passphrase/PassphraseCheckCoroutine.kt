/*
 * Handles one passphrase check result on the screen: it waits a second while the fragment is still
 * animating, then sets the back button and passes a result-specific action to
 * runAfterAvatarAnimation. The second overload wraps the same call as a block that a launch can
 * run.
 */
package app.passphrase

import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success
import app.tasks2.LambdaAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

suspend fun PassphraseCheckCoroutine(fragment: PersonalPassphraseFragment, state:ApiResult<*>?, viewModel: PassphraseViewModel) {

    if (fragment.animating) {
        delay(1000L)
    }

    val dataBinding = fragment.binding
    // A null state is not a LoadingEvent, so it re-enables back; null and any other unmatched
    // state then fall to the empty else branch.
    dataBinding.navBackBtn.isEnabled = state !is LoadingEvent

    when (state) {
        is Success -> {
            fragment.runAfterAvatarAnimation(LambdaAction(state, fragment, viewModel, 14))
        }
        is Failure -> {
            fragment.runAfterAvatarAnimation(ShowStatusAction(fragment, state, 0))
        }
        is NetworkError -> {
            fragment.runAfterAvatarAnimation(ShowStatusAction(fragment, state, 1))
        }
        else -> { }
    }
}

// The same check as the block a launch runs (the continuation is the one the launch gives it).
fun PassphraseCheckCoroutine(fragment: PersonalPassphraseFragment, state: ApiResult<*>?, viewModel: PassphraseViewModel, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { PassphraseCheckCoroutine(fragment, state, viewModel) }
