package work.constraints

import androidx.work.Logger as Logger2

/**
 * Log tag for broadcast receiver constraint tracking, abbreviated to keep the tag short.
 */
private val TAG: String = Logger2.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
