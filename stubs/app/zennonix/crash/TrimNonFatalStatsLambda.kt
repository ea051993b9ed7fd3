// Stand-in for the vendor analytics SDK's trim of a session's non-fatal stats (the tree's
// app/zennonix/crash/TrimNonFatalStatsLambda.kt needs the SDK core's DAOs and queries, which can't be had), built as
// app.zennonix.crash.TotpCoroutine kind 0 builds it: the stats live in the SDK's own database, which is never opened
// here (CrashTracker.database is null), so there are none to trim.
package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB

class TrimNonFatalStatsLambda(private val sessionRowId: Long, private val tracker: CrashTracker) : suspend (AppticsDB?) -> Unit {
    override suspend fun invoke(database: AppticsDB?) {}
}
