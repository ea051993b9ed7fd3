/*
 * Log tag for broadcast receiver constraint tracking.
 */
package work.constraints

import androidx.work.Logger

private val TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
