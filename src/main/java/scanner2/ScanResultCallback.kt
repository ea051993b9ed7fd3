/*
 * Sends camera frames and permission or picker results for ScannerFragment to the right place. b
 * sizes the graphic overlay for each frame and passes the frame to qrScanner. a dispatches on
 * kind: it updates the preview after a camera permission result, handles storage permission with a
 * dialog or toast, or starts a SuspendTask for a picked image Uri.
 */
package scanner2

import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.lifecycle.f1_2

import app.error2.CodedException
import app.internal.StringUtils
import app.tasks3.SuspendTask

import com.calvodex.pmp.R
import com.fensaza.scanner_library.graphicview.GraphicOverlay

import rl.i0_2

class ScanResultCallback(val owner: ScannerFragment, val kind: Int) :
    g.b_2<Any?>, d0.a0_2 {

    override fun b(imageProxy: d0.f1_2) {
        val width = imageProxy.z
        val height = imageProxy.X
        // Frames count as flipped only when cameraFacing is 0.
        val isImageFlipped: Boolean = owner.cameraFacing == 0
        val rotationDegrees: Int = imageProxy.y.c()
        // At 90 or 270 degrees, width and height are swapped for the overlay. Example: a 640x480
        // frame rotated 90 sets the overlay to 480x640.
        if (rotationDegrees == 0 || rotationDegrees == 180) {
            (owner.binding.graphicOverlay as GraphicOverlay).a(width, height, isImageFlipped)
        } else {
            (owner.binding.graphicOverlay as GraphicOverlay).a(height, width, isImageFlipped)
        }

        try {
            if (owner.qrScanner != null) {
                owner.qrScanner!!.processCameraFrame(imageProxy, owner.binding.graphicOverlay as GraphicOverlay)
            }
        } catch (ex: CodedException) {
            if (owner.scannerInteraction != null) {
                owner.scannerInteraction!!.onError(
                    Exception(StringUtils.concat("Failed to process image. Error: ", ex.localizedMessage))
                )
            }
        }
    }

    override fun a(result: Any?) {
        when (kind) {
            // Kind 0 ignores the result and asks the fragment for its permission state instead.
            0 -> {
                if (owner.scannerInteraction != null) {
                    owner.hasCameraPermission()
                }
                owner.showCameraPreview(owner.hasCameraPermission())
            }
            1 -> {
                // Kinds 1 and 2 require a non-null Boolean result; a null result fails this cast.
                val isGranted = result as Boolean
                owner.showCameraPreview(isGranted)
            }
            2 -> {
                var status = result as Boolean
                if (status) {
                    owner.pickImageFromGallery()
                } else {
                    // When access is denied, a dialog with grant and cancel choices is built and
                    // shown. Grant uses PermissionDialogClickListener action 0, which leads to the
                    // settings screen.
                    val builder: d2.n_2 = ac.b_2(owner.f0(), 0)
                    val params = builder.w as j.b_2
                    val context: Context = params.a
                    params.d = context.getText(R.string.mem_scanner_need_storage_permission)
                    params.f = context.getText(R.string.mem_scanner_storage_permission_description_read_file)
                    val clickListener = PermissionDialogClickListener(owner, 0)
                    params.g = context.getText(R.string.mem_scanner_grant)
                    params.h = clickListener
                    val cancelClickListener = ScannerDialogListener(0)
                    params.i = context.getText(R.string.mem_scanner_cancel)
                    params.j = cancelClickListener
                    builder.w()
                }
            }
            3 -> {
                // From SDK 33 on, the picker opens without this check; below that, it opens only
                // when the check returns 0.
                if (Build.VERSION.SDK_INT >= 33 || s4.a_2.a(
                        owner.f0(),
                        "android.permission.READ_EXTERNAL_STORAGE"
                    ) == 0
                ) {
                    owner.pickImageFromGallery()
                } else {
                    Toast.makeText(
                        owner.s(),
                        R.string.mem_scanner_storage_permission_description_read_file,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else -> {
                // A null Uri does nothing; otherwise the image is handed to SuspendTask mode 1,
                // launched from the fragment's scope.
                var imageUri = result as Uri?
                if (imageUri != null) {
                    i0_2.o(f1_2.h(owner), null, null, SuspendTask(owner, imageUri, null, 1), 3)
                }
            }
        }
    }
}
