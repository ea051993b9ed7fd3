package app.internal

/**
 * Smallest type for the camera half of PamCallAdapter (an R8 merge of the app's call adapter with
 * CameraX's TorchControl): the camera control its second constructor registers a capture-result
 * listener on. CameraX's Camera2CameraControlImpl keeps addCaptureResultListener package-private.
 */
interface CameraControl {
    fun addObserver(callback: ObserverCallback)
}
