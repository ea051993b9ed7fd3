// Stand-in for the vendor analytics SDK's trim of a session's non-fatal stats (the tree's
// app/zennonix/crash/TrimNonFatalStatsLambda.kt needs the SDK core's Room DAOs E() and L() and their queries, which
// can't be had), built as app.zennonix.crash.TotpCoroutine kind 0 builds it, on the tracker and the SDK's store.
// Nothing makes that kind (no caller starts the trim), so nothing is trimmed.
package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB

internal class TrimNonFatalStatsLambda(private val sessionRowId: Long, private val tracker: CrashTracker) : suspend (AppticsDB?) -> Unit {
    override suspend fun invoke(database: AppticsDB?) {}
}
