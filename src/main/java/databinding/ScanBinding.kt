/*
 * Resolves the scanner screen's views once, when constructed from a given root. The top-level
 * views come straight from root. The permission panel's header, description and settings button
 * are looked up inside the panel's own view. bind only calls the constructor.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.camera.view.PreviewView
import app.scanner.overlay.GraphicOverlay
import com.calvodex.pmp.R

/** Views of scanner_fragment.xml and its included permission-denied panel, looked up by id. */
class ScanBinding(val root: View) {
    /**
     * requireViewById throws during construction if an id is absent, so a layout that lacks any of
     * these views fails at once instead of leaving a null field for later.
     */
    val cameraxPreview: PreviewView = root.requireViewById(R.id.cameraxPreview)
    val graphicOverlay: GraphicOverlay = root.requireViewById(R.id.graphicOverlay)
    val permissionDenied = PermissionDenied(root.requireViewById(R.id.permissionDenied))
    val btnFlash: ImageButton = root.requireViewById(R.id.btnFlash)
    val btnScanFromGallery: Button = root.requireViewById(R.id.btnScanFromGallery)

    class PermissionDenied(val root: View) {
        val header: TextView = root.requireViewById(R.id.header)
        val description: TextView = root.requireViewById(R.id.description)
        val settings: Button = root.requireViewById(R.id.settings)
    }

    companion object {
        fun bind(view: View) = ScanBinding(view)
    }
}
