package work.constraints

import androidx.work.Logger

/**
 * Log tag for battery-not-low tracking, built by Logger.tagWithPrefix from a short name.
 */
private val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
