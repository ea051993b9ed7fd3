/*
 * Computes window metrics the same way as ActivityWindowMetrics, except that density is read from
 * the current window metrics themselves. computeWindowMetrics uses
 * ActivityWindowMetrics.modernInstance for bounds on API 30 or later. The Context path chooses
 * which WindowManager to ask.
 */
package app.window

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowManager
import app.registry.WindowMetricsResult
import n8.b_2

class DensityWindowMetrics : DensityCompatHelper, WindowMetricsCompat {

    override fun computeWindowMetrics(activity: Activity, densityCompatHelper: DensityCompatHelper): WindowMetricsResult {
        // API 30+ reads bounds from the current window metrics
        val compat: WindowMetricsCalculator = if (Build.VERSION.SDK_INT >= 30) ActivityWindowMetrics.modernInstance else BaseCall.instance
        val rawBounds = compat.getWindowBounds(activity)
        val rect = b_2(rawBounds)
        val density = densityCompatHelper.getDensity2(activity)
        return WindowMetricsResult(rect, density)
    }

    override fun computeWindowMetricsFromContext(context: Context, densityCompatHelper: DensityCompatHelper): WindowMetricsResult {
        // A UI context asks its own window manager; any other context falls back to the
        // application context's window manager.
        val wm = if (context.isUiContext) context.getSystemService(WindowManager::class.java) else context.applicationContext.getSystemService(WindowManager::class.java)
        val metrics = wm.currentWindowMetrics
        return WindowMetricsResult(metrics.bounds, metrics.density)
    }

    /**
     * Reads the density of the window that this context belongs to.
     */
    override fun getDensity2(context: Context): Float {
        return context.getSystemService(WindowManager::class.java).currentWindowMetrics.density
    }

    companion object {
        val modernInstance = DensityWindowMetrics()
        val legacyInstance = DensityWindowMetrics()
    }
}
