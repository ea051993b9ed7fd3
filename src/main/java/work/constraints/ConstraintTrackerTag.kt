package work.constraints

import androidx.work.Logger

/**
 * Log tag for the constraint tracker base, built by Logger.tagWithPrefix from this name.
 */
private val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
