/*
 * Reacts to a view's layout changes by acting on the held target, with the integer type choosing
 * how target is cast and handled. Type 0 flags a GraphicOverlay to recompute its transformation.
 * Type 1 and any other value act only when the width or height differs from the previous bounds.
 * If type does not match the target's real class, the cast throws ClassCastException.
 */
package app.scanner.overlay

import android.view.View

import androidx.camera.view.PreviewView

import com.google.android.material.carousel.CarouselLayoutManager
import com.fensaza.scanner_library.graphicview.GraphicOverlay

import app.timeout.TimeoutRunnable

import app.support.ad_2

/**
 * Layout change listener shared by several views; [type] selects the handling for [target].
 */
class LayoutChangeListener(
    private val target: Any,
    private val type: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (type) {
            0 -> {
                val overlay = target as GraphicOverlay
                // Set on every layout call, even when the size is unchanged, unlike the other two
                // branches.
                overlay.needUpdateTransformation = true
            }

            1 -> {
                val pv = target as PreviewView
                // Only react when the size changed.
                if (right - left != oldRight - oldLeft ||
                    bottom - top != oldBottom - oldTop
                ) {
                    pv.a()
                    ad_2.a()
                    pv.getViewPort()
                }
            }

            else -> {
                val lm = target as CarouselLayoutManager
                // Same size test as the type 1 branch: a width going from 1080 to 720 triggers it,
                // while a move that keeps the size does not.
                if (right - left != oldRight - oldLeft ||
                    bottom - top != oldBottom - oldTop
                ) {
                    // Posted, so the runnable runs later from the view's message queue rather than
                    // inside this callback.
                    v.post(TimeoutRunnable(lm, 20))
                }
            }
        }
    }
}
