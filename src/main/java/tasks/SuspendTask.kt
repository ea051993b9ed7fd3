/*
 * Suspend body that downloads a file for a FilePreviewViewModel and reports on the model's events
 * LiveData. It first posts a loading event, then one outcome: success with the saved file's
 * content uri, an HTTP failure, or a network error.
 */
package tasks

import android.net.Uri
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.model.FileRequestBody
import filepreview.FilePreviewViewModel
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

/** Suspend body run by a view model; [kind] 13 downloads the file of a [FilePreviewViewModel]. */
class SuspendTask(val target: Any?, val arg: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = target as FilePreviewViewModel
        // postValue allows the event to be sent from the coroutine's thread rather than only the
        // main thread.
        viewModel.events.postValue(LoadingEvent() as ApiResult<Uri>)
        val request = FileRequestBody(viewModel.passwordId, viewModel.accountId, viewModel.resourceId, viewModel.customFieldColumnName)
        val result: ApiResult<Uri> = try {
            val response = viewModel.fileService.downloadCertificate(viewModel.gsonUtil.toJson2(request))
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // Only the last path segment of fileName is kept, so the file always lands
                // directly in the storage directory. For example, "docs/q1/report.pdf" is saved as
                // report.pdf there.
                Success(viewModel.filePreviewHelper.save(body, File(viewModel.fileUtil.getStorageDir(), File(viewModel.fileName).name)))
            } else {
                // This covers any non-successful response, and also a successful one without a
                // body, such as a 204. Both report the response's code and message.
                Failure(response.code(), response.message())
            }
        } catch (e: IOException) {
            // Only IOException is caught here, and any other exception propagates to the scope.
            // The code -1 marks that no HTTP code exists, and the message falls back to the
            // exception's text.
            NetworkError(-1, e.localizedMessage ?: e.toString())
        }
        viewModel.events.postValue(result)
    }
}
