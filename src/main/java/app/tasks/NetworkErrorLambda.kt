package app.tasks

import app.model.NetworkError
import app.paging2.showShortToast
import com.calvodex.pam360.core.model.NetworkState
import kotlinx.coroutines.CoroutineScope

// Mode 0 publishes the error as the network state; the other modes show its message as a toast.
class NetworkErrorLambda(
    private val mode: Int,
    private val repository: CoroutineElement,
    private val networkError: NetworkError
) : suspend (CoroutineScope) -> Unit {
  /**
   * Mode 0 changes the observed state; modes 1, 2 and any other value only show a toast.
   */
  override suspend operator fun invoke(scope: CoroutineScope) {
    when (mode) {
      0 -> {
        val state = NetworkState.NETWORK_ERROR
        // The error's code and message are written onto NETWORK_ERROR before publishing, so
        // observers read them from it.
        state.code = networkError.code
        state.message = networkError.message
        // Setting value directly needs the main thread, so callers run this through
        // withContext(Dispatchers.Main).
        repository.networkState.value = state
      }
      1 -> repository.context.showShortToast(networkError.message)
      else -> repository.context.showShortToast(networkError.message)
    }
  }
}
