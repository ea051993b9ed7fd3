/*
 * Applies pinch gestures as camera zoom by scaling the current zoom ratio.
 */
package scanner2

import android.view.ScaleGestureDetector

import camera.core.r1

class ZoomScaleListener(val owner: ScannerFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (owner.camera != null) {
            val zoomState: r1? = owner.camera!!.w.e2.b.m().d() as r1?
            var currentZoomRatio = 0.0f
            if (zoomState != null) {
                // Without a zoom state the ratio stays 0, so the new ratio is also 0. Example: 2.0
                // × 1.1 gives 2.2.
                currentZoomRatio = zoomState.c()
            }
            val newZoomRatio: Float = currentZoomRatio * detector.scaleFactor
            owner.camera!!.w.d2.b(newZoomRatio)
        }
        // Returning true marks each event handled, so the scale factor is measured from the last
        // event, not accumulated.
        return true
    }
}
