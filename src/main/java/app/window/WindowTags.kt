/*
 * Holds the simple class name of the library's WindowMetricsCalculator, read when the object is
 * first used.
 */
package app.window

import androidx.window.layout.WindowMetricsCalculator

object WindowTags {
    val tag: String = WindowMetricsCalculator::class.java.simpleName
}
