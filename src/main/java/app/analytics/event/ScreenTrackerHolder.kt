/*
 * Wraps one ScreenTracker so it can be passed as an internal value.
 */
package app.analytics.event

import app.analytics3.ScreenTracker

internal class ScreenTrackerHolder(val screenTracker: ScreenTracker)
