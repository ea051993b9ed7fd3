/*
 * Loads the default and custom fields of one personal category and publishes them through the
 * repository's LiveData. The network state is posted as LOADING first, and as SUCCESS only after
 * both field lists are posted. After that the paging results are reloaded. A Failure or
 * NetworkError goes to ErrorResponseLambda or NetworkErrorLambda in mode 0, which set the state to
 * FAILED or NETWORK_ERROR instead.
 */
package app.tasks

import app.model.Failure
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchFieldsLambda(
    private val repository: CoroutineElement,
    private val details: PersonalCategoryDetails,
    private val ignored: Any? = null
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    val networkState = repository.networkState
    // postValue may be called from a background thread, and the values reach observers later on
    // the main thread. If several posts come quickly, an observer may only see the last one.
    networkState.postValue(NetworkState.LOADING)
    when (val response = repository.fetchCategoryFields(details)) {
      is Success<*> -> {
        // The body is cast without a check, so a Success carrying any other type throws
        // ClassCastException here.
        val value = response.body as PersonalCategoryFieldsResponse
        repository.defaultFields.postValue(value.defaultFields)
        repository.customFields.postValue(value.customFields.list)
        networkState.postValue(NetworkState.SUCCESS)
        // The current search query (categoryId reads it) runs again for the new category; with no
        // query yet nothing is searched.
        val categoryId = repository.categoryId.value ?: ""
        if (categoryId.isNotBlank()) {
          repository.pagingData.postValue(repository.pagingLoader.loadPagingData(categoryId))
        }
      }
      // Errors are reported on the main thread.
      is Failure -> withContext(Dispatchers.Main, ErrorResponseLambda(0, repository, response))
      is NetworkError -> withContext(Dispatchers.Main, NetworkErrorLambda(0, repository, response))
    }
  }
}
