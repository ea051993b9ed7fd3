package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB
import kotlin.jvm.internal.Ref

class LatestRecordLambda(
    private val data: Ref.ObjectRef<NonFatalStatsRecord?>,
    private val crashRecord: CrashRecord
) : suspend (AppticsDB?) -> NonFatalStatsRecord? {

    override suspend operator fun invoke(dao: AppticsDB?): NonFatalStatsRecord? {
        val statToFetch: NonFatalStatsRecord? = data.element
        // With no stat held there is nothing to look up, and dao is never dereferenced.
        if (statToFetch == null) {
            return null
        }
        // The held stat supplies its row id (the insertion adapter binds syncFailedCounter to the
        // rowId column) and the first-seen time.
        return dao!!.L().getNonFatalStat(
            this@`LatestRecordLambda`.crashRecord.deviceRowId,
            this@`LatestRecordLambda`.crashRecord.userRowId,
            statToFetch.syncFailedCounter,
            statToFetch.firstSeenTimestamp
        )
    }
}
