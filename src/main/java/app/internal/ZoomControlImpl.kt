/*
 * Keeps the requested camera zoom ratio and pairs it with at most one waiting completer.
 * setZoomRatio records the ratio and replaces the completer, failing the old one.
 * applyCaptureOptions then has to write that ratio into requests before onCaptureCompleted can see
 * it come back and resolve the completer. resetZoom returns the ratio to 1.0 and fails any waiting
 * completer. zoomRatio, pendingZoomRatio and completer are the shared state these calls coordinate
 * through.
 */
package app.internal

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.util.Range
import androidx.annotation.RequiresApi
import camera.control.CaptureRequestOptionsBuilder
import camera.core.LogEvent
import compat.StateHolder
import concurrent.Completer

/**
 * ZoomControl applies the zoomRatio to capture requests and completes the pending request once a
 * capture result reports it.
 *
 * ZoomControl also returns the maximum and minimum zoom ratio values.
 */
class ZoomControlImpl(stateHolder: StateHolder) :
    ZoomControl {

    override fun getMaxZoomRatio(): Float {
        return zoomRatioRange.upper
    }

    override fun getMinZoomRatio(): Float {
        return zoomRatioRange.lower
    }

    /**
     * Read once at construction. The non-null cast means a camera that reports no range fails
     * while this object is being built.
     */
    val zoomRatioRange: Range<Float> =
        stateHolder.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) as Range<Float>
    /**
     * Ratio the current completer waits for; resetZoom changes only zoomRatio and leaves this
     * value as it is.
     */
    var pendingZoomRatio = 1.0f

    var zoomRatio = 1.0f
    var completer: Completer<Void>? = null

    /**
     * Matches by exact float equality on the ratio in the result's request. Pending 2.0 completes
     * on a request carrying 2.0, while results from older requests with other ratios leave the
     * completer waiting. With no completer set, nothing happens.
     */
    override fun onCaptureCompleted(result: TotalCaptureResult) {
        completer?.let {
            result.request?.apply {
                get(CaptureRequest.CONTROL_ZOOM_RATIO)?.apply request@{
                    if (pendingZoomRatio == this@request) {
                        completer?.set(null)
                        completer = null
                    }
                }
            }
        }
    }

    override fun applyCaptureOptions(options: CaptureRequestOptionsBuilder) {
        options.setCaptureRequestOption(
            CaptureRequest.CONTROL_ZOOM_RATIO,
            zoomRatio
        )

        // The flag can only become true on API 34 and above; the repeated version check guards the
        // API-34-only call.
        if (supportsZoomOverride) {
            // Mark the request as a zoom override when the camera supports it.
            if (Build.VERSION.SDK_INT >= 34) {
                Api34Impl.setZoomOverride(options)
            }
        }
    }

    @RequiresApi(34)
    internal object Api34Impl {
        @JvmStatic
        fun setZoomOverride(options: CaptureRequestOptionsBuilder) {
            options.setCaptureRequestOption(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                CONTROL_ZOOM_RATIO_OVERRIDE
            )
        }
    }

    override fun setZoomRatio(
        ratio: Float,
        completer: Completer<Void>?
    ) {
        zoomRatio = ratio
        // The previous completer is failed before it is replaced, so its caller learns it was
        // superseded instead of waiting forever.
        this.completer?.setException(
            LogEvent("There is a new zoomRatio being set", 0)
        )
        pendingZoomRatio = zoomRatio
        this.completer = completer
    }

    /**
     * With the completer cleared, later capture results complete nothing, even if they still carry
     * pendingZoomRatio.
     */
    override fun resetZoom() {
        zoomRatio = 1.0f
        completer?.apply {
            setException(
                LogEvent("Camera is not active.", 0)
            )
            completer = null
        }
    }

    var supportsZoomOverride = false

    /**
     * Below API 34 this check is skipped and the flag stays false.
     */
    init {
        if (Build.VERSION.SDK_INT >= 34) {
            val availableOverrides =
                (stateHolder.wrapper.characteristics as CameraCharacteristics).get(
                    CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES
                )
            supportsZoomOverride =
                availableOverrides != null && availableOverrides.contains(
                    CONTROL_ZOOM_RATIO_OVERRIDE
                )
        }
    }

    companion object {
        // Settings override value that marks a request as a zoom override.
        private const val CONTROL_ZOOM_RATIO_OVERRIDE = 1
    }
}
