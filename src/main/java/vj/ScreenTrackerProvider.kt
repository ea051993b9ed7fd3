// Stand-in for the vendor analytics SDK core's provider of the screen tracker (the SDK core can't be had): one
// ScreenTracker for the process, made on first use. Listed with app.analytics3.ScreenTracker until that comes in.
package vj

import app.analytics.event.ScreenTrackerHolder
import app.analytics3.ScreenTracker

internal object ScreenTrackerProvider {
    val holder = lazy { ScreenTrackerHolder(ScreenTracker()) }
}
