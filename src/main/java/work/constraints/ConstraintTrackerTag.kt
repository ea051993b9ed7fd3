package work.constraints

import androidx.work.Logger as Logger2

/**
 * Log tag for the constraint tracker base, built by Logger2.tagWithPrefix from this name.
 */
private val TAG: String = Logger2.tagWithPrefix("ConstraintTracker")
