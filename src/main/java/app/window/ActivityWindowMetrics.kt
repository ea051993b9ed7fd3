/*
 * Computes window bounds and density for an Activity or Context from the platform's current window
 * metrics. computeWindowMetrics picks a bounds source by API level and passes the raw bounds
 * through b_2. It then pairs them with the density from the supplied DensityCompatHelper.
 */
package app.window

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import app.registry.WindowMetricsResult
import n8.b_2

class ActivityWindowMetrics : WindowMetricsCalculator, WindowMetricsCompat {

    override fun getWindowBounds(activity: Activity): Rect {
        // currentWindowMetrics needs API 30 or later, which matches the version check in
        // computeWindowMetrics.
        val metrics = activity.getSystemService(WindowManager::class.java).currentWindowMetrics
        return metrics.bounds
    }

    override fun computeWindowMetrics(activity: Activity, densityCompatHelper: DensityCompatHelper): WindowMetricsResult {
        // API 30+ reads bounds from the current window metrics
        val compat: WindowMetricsCalculator = if (Build.VERSION.SDK_INT >= 30) modernInstance else BaseCall.instance
        val rawBounds = compat.getWindowBounds(activity)
        val rect = b_2(rawBounds)
        val density = densityCompatHelper.getDensity2(activity)
        return WindowMetricsResult(rect, density)
    }

    override fun computeWindowMetricsFromContext(context: Context, densityCompatHelper: DensityCompatHelper): WindowMetricsResult {
        val wm = context.getSystemService(WindowManager::class.java)
        // Density here comes from the resources' display metrics, not from densityCompatHelper.
        val density = context.resources.displayMetrics.density
        return WindowMetricsResult(wm.currentWindowMetrics.bounds, density)
    }

    companion object {
        val modernInstance = ActivityWindowMetrics()
        val legacyInstance = ActivityWindowMetrics()
    }
}
