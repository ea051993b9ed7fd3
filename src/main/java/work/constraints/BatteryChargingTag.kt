package work.constraints

import androidx.work.Logger as Logger2

/**
 * Log tag for battery charging tracking, built by Logger2.tagWithPrefix from a short name.
 */
private val TAG: String = Logger2.tagWithPrefix("BatteryChrgTracker")
