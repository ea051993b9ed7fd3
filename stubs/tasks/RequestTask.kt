// Stand-in for the R8-merged suspend lambda that runs a request for its view model (n1_2's last case).
package tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import requests.Request
import viewmodels.RequestViewModel

class RequestTask(private val request: Request, viewModel: RequestViewModel, completion: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = request.run()
}
