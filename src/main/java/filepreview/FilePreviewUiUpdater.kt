/*
 * Turns values into screen updates for the file preview activity. It works both as a LiveData
 * observer and as a plain function, since onChanged only forwards to invoke. Kind 0 expects an
 * ApiResult<Uri> and switches between the progress bar, an error state view and the ready state.
 * In the ready state it picks a file icon and sets openWithLambda, which FilePreviewClickListener
 * kind 0 later runs. Any other kind shows the open-with failure prompt as a short toast.
 */
package filepreview

import android.content.ActivityNotFoundException
import android.net.Uri
import android.widget.Toast
import androidx.core.view.isVisible
import com.calvodex.pam360.feature.filepreview.FilePreviewActivity
import com.calvodex.pmp.R
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success

class FilePreviewUiUpdater(
    private val activity: FilePreviewActivity,
    private val kind: Int
) : Function1<Any?, Any>, androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) { invoke(value) }

    override fun invoke(input: Any?): Any {
        when (kind) {
            0 -> {
                val event = input as ApiResult<Uri>
                // The bar is visible only for LoadingEvent, so every other result hides it,
                // including Success.
                activity.binding.progressBar.isVisible = event is LoadingEvent
                if (event is Failure) {
                    activity.showStateView(
                        R.drawable.ic_something_went_wrong,
                        event.message,
                        true
                    )
                } else if (event is NetworkError) {
                    activity.showStateView(
                        R.drawable.no_internet_image,
                        event.message,
                        true
                    )
                } else if (event is Success) {
                    val uri = event.body as Uri
                    val mimeType = activity.contentResolver.getType(uri)
                    activity.showStateView(R.drawable.no_data_image, null, false)
                    val fileIcon = activity.binding.fileIcon!!
                    fileIcon.isVisible = true
                    fileIcon.setImageResource(
                        when {
                            // Checks run in this order on the resolved MIME type:
                            // "application/pdf" gives ic_pdf, "image/png" gives ic_png and
                            // "application/zip" gives ic_zip, while for example "text/plain" falls
                            // through to ic_file.
                            mimeType!!.contains("pdf") -> R.drawable.ic_pdf
                            mimeType.contains("image") -> R.drawable.ic_png
                            mimeType.contains("zip") -> R.drawable.ic_zip
                            else -> R.drawable.ic_file
                        }
                    )
                    activity.binding.shareButton.isVisible = true
                    // The lambda captures this uri and mimeType, so a later click opens exactly
                    // the file from this Success.
                    activity.openWithLambda = { activity.openFileWith(uri, mimeType) }
                }
            }

            else -> {
                val exception = input as ActivityNotFoundException
                Toast.makeText(
                    activity,
                    activity.getString(R.string.file_preview_activity_open_with_failure_prompt),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return Unit
    }
}
