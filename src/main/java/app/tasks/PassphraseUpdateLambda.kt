/*
 * Sends a request to add or remove the favourite mark on a personal account. Before each request,
 * the personal passphrase from preferences is encoded with encodeUrlComponent and the version
 * flag. On success, repository.updatePassphrase records the new flag together with the content and
 * label. A Failure or NetworkError goes to ErrorResponseLambda or NetworkErrorLambda on the main
 * thread, which only show a toast, so the network state is left unchanged.
 */
package app.tasks

import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.paging2.encodeUrlComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Mode 0 marks the personal account as favourite, any other mode removes the mark.
class PassphraseUpdateLambda(
    private val mode: Int,
    private val repository: CoroutineElement,
    private val label: String,
    private val content: String
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    when (mode) {
      0 -> {
        val encodedPassphrase =
            encodeUrlComponent(
                repository.personalPreferences.personalPassphrase,
                repository.versionProvider.versionFlag()
            )
        val result =
            repository.personalApi.setFavouritePersonalAccount(encodedPassphrase, label, content)
        // updatePassphrase receives true here and false in the removal branch. Errors use mode 1
        // here and mode 2 below, and both error lambdas treat those two modes the same.
        when (result) {
          is Success<*> -> repository.updatePassphrase(content, true, label)
          is Failure -> withContext(Dispatchers.Main, ErrorResponseLambda(1, repository, result))
          is NetworkError -> withContext(Dispatchers.Main, NetworkErrorLambda(1, repository, result))
        }
      }
      else -> {
        val encodedPassphrase =
            encodeUrlComponent(
                repository.personalPreferences.personalPassphrase,
                repository.versionProvider.versionFlag()
            )
        val result =
            repository.personalApi.removeFavouritePersonalAccount(
                encodedPassphrase,
                label,
                content
            )
        when (result) {
          is Success<*> -> repository.updatePassphrase(content, false, label)
          is Failure -> withContext(Dispatchers.Main, ErrorResponseLambda(2, repository, result))
          is NetworkError -> withContext(Dispatchers.Main, NetworkErrorLambda(2, repository, result))
        }
      }
    }
  }
}
