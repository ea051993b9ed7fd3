package app.tasks

import app.model.Failure
import app.paging2.showShortToast
import com.calvodex.pam360.core.model.NetworkState
import kotlinx.coroutines.CoroutineScope

// Mode 0 publishes the failure as the network state; the other modes show its message as a toast.
class ErrorResponseLambda(
    private val mode: Int,
    private val repository: CoroutineElement,
    private val errorResponse: Failure
) : suspend (CoroutineScope) -> Unit {
  /**
   * Mode 0 changes the observed state; modes 1, 2 and any other value only show a toast.
   */
  override suspend operator fun invoke(scope: CoroutineScope) {
    when (mode) {
      0 -> {
        val state = NetworkState.FAILED
        // The failure's code and message are written onto the FAILED state before it is published,
        // so observers read them from it.
        state.code = errorResponse.code
        state.message = errorResponse.message
        // Setting value directly needs the main thread, so callers run this through
        // withContext(Dispatchers.Main).
        repository.networkState.value = state
      }
      1 -> repository.context.showShortToast(errorResponse.message)
      else -> repository.context.showShortToast(errorResponse.message)
    }
  }
}
