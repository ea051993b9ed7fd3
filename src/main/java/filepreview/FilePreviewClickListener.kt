/*
 * Handles a click on the file preview screen: kind 0 opens the file, and any other kind navigates
 * back.
 */
package filepreview

import android.view.View
import com.calvodex.pam360.feature.filepreview.FilePreviewActivity

class FilePreviewClickListener(
    private val activity: FilePreviewActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // The lambda is read at click time, so this runs whatever FilePreviewUiUpdater last
            // assigned after a Success.
            0 -> activity.openWithLambda.invoke()
            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
