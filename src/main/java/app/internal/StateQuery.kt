package app.internal

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.workaround.CameraCharacteristicsProvider

/**
 * Smallest type for the camera half of PamCallAdapter: the characteristics lookup
 * (cameraCharacteristics::get) that TorchControl hands to FlashAvailabilityChecker.
 */
class StateQuery(val characteristics: CameraCharacteristicsCompat, val kind: Int) : CameraCharacteristicsProvider {
    override fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
