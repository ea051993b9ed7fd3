package app.internal

import android.hardware.camera2.TotalCaptureResult
import androidx.camera.camera2.internal.Camera2CameraControlImpl

/**
 * Smallest type for the camera half of PamCallAdapter: TorchControl's capture-result listener. The
 * merged class keeps no pending enable-torch request, so no result completes one; like
 * TorchControl's listener it stays registered (false).
 */
class ObserverCallback(val owner: Any) : Camera2CameraControlImpl.CaptureResultListener {
    override fun onCaptureResult(result: TotalCaptureResult): Boolean = false
}
