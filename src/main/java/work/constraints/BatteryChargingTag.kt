package work.constraints

import androidx.work.Logger

/**
 * Log tag for battery charging tracking, built by Logger.tagWithPrefix from a short name.
 */
private val TAG: String = Logger.tagWithPrefix("BatteryChrgTracker")
