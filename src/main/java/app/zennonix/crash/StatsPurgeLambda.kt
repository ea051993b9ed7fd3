package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB

class StatsPurgeLambda(private val host: CrashRecord, private val kind: Int) : suspend (AppticsDB) -> Any? {

    // kind 0 reads from the crash stats, any other kind from the non-fatal stats.
    override suspend operator fun invoke(chain: AppticsDB): Any? {
        return if (kind == 0) {
            chain.G().getCrashStat(host.deviceRowId, host.userRowId, 0, host.timestampMillis)
        } else {
            // As in LatestRecordLambda, the third argument is the sync-failed counter; here it is
            // always 0.
            chain.L().getNonFatalStat(host.deviceRowId, host.userRowId, 0, host.timestampMillis)
        }
    }
}
