/*
 * Acts on one session's stats in one of two modes, chosen by which public constructor is used.
 * With an id list, it runs AnrStatsSessionCallable for the session. With a CrashSyncManager, it
 * reads the session's non-fatal rowIds in ascending order and passes the oldest ones past the
 * manager's limit to NonFatalStatsCallable.
 */
package app.zennonix.crash

import android.os.CancellationSignal
import com.zoho.apptics.core.AppticsDB

/**
 * selector holds either the id list or the sync manager, and the public constructors pair each
 * with the kind whose cast in invoke matches it.
 */
internal class TrimNonFatalStatsLambda private constructor(
    private val selector: Any,
    private val sessionRowId: Long,
    private val kind: Int
) : suspend (AppticsDB?) -> Unit {

    constructor(sessionRowId: Long, syncManager: CrashSyncManager) : this(syncManager, sessionRowId, 1)

    constructor(ids: ArrayList<Int?>, sessionRowId: Long) : this(ids, sessionRowId, 0)

    override suspend operator fun invoke(dao: AppticsDB?) {
        val executor = l7.e_2.a
        if (kind == 0) {
            val anrStatsDao = dao!!.E()
            executor.k(
                anrStatsDao.database,
                true,
                AnrStatsSessionCallable(anrStatsDao, selector as ArrayList<Int?>, sessionRowId, 1)
            )
        } else {
            val limit = (selector as CrashSyncManager).nonFatalStatsLimit
            val nonFatalStatsDao = dao!!.L()
            // Ascending rowId order puts the oldest rows first, so the prefix taken below is the
            // stale part.
            val query = l7.e_2.a(1, "SELECT rowId FROM NonFatalStats WHERE sessionId = ? ORDER BY rowId ASC")
            query.e(1, sessionRowId)
            val signal = CancellationSignal()
            val rowIds = executor.i(
                nonFatalStatsDao.database,
                signal,
                NonFatalStatsQueryCallable(nonFatalStatsDao, query, 0)
            ) as List<Int?>
            // Keeps only the newest `limit` non-fatal stats of the session.
            if (rowIds.size >= limit) {
                // With 7 rowIds and a limit of 5, subList(0, 2) selects the first two, and when
                // the count equals the limit the list is empty.
                val staleIds = rowIds.subList(0, rowIds.size - limit)
                val statsDao = dao.L()
                executor.k(statsDao.database, true, NonFatalStatsCallable(statsDao, staleIds, 0))
            }
        }
    }
}
