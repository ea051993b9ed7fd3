/*
 * Gives access to NonFatalStats rows through insertion and deletion/update adapters and three
 * shared statements on one database. `getNonFatalStat` filters by device, user and first-attempt
 * timestamp, plus a lower rowId bound. It runs the query through StatsQueryCallable, which maps at
 * most one row to a NonFatalStats or returns null.
 */
package app.zennonix.crash

import android.os.CancellationSignal
import app.db.DeletionOrUpdateAdapter
import app.db.InsertionAdapter
import app.db.SharedStatement
import com.zoho.apptics.core.AppticsDB
import l7.e_2
import l7.f0_2

internal class NonFatalStatDao(database: AppticsDB) {
    @JvmField val database: f0_2 = database
    val insertionAdapter = InsertionAdapter(database, 4)
    val deletionOrUpdateAdapter = DeletionOrUpdateAdapter(database, 4)
    val firstStatement = SharedStatement(database, 14)
    val secondStatement = SharedStatement(database, 15)
    val thirdStatement = SharedStatement(database, 16)

    suspend fun getNonFatalStat(
        deviceRowId: Int,
        userRowId: Int,
        pendingId: Int,
        firstAttemptTimestamp: Long
    ): Any? {
        val _statement = e_2.a(
            4,
            "SELECT * FROM NonFatalStats WHERE deviceRowId = ? AND userRowId = ? AND firstAttemptTimestamp =? AND rowId > ? LIMIT 1"
        )
        // Binding indices follow the placeholder order in the SQL text: device, user, timestamp,
        // then the rowId bound.
        _statement.e(1, deviceRowId.toLong())
        _statement.e(2, userRowId.toLong())
        _statement.e(3, firstAttemptTimestamp)
        // Only rows with rowId greater than pendingId qualify; with pendingId 0, any row whose
        // rowId exceeds 0 can match.
        _statement.e(4, pendingId.toLong())
        val _cancellationSignal = CancellationSignal()
        // Mode 2 matches no explicit case, so it falls to StatsQueryCallable's else branch, the
        // single NonFatalStats mapping.
        val _callable = StatsQueryCallable(this, _statement, 2)
        return e_2.a.i(database, _cancellationSignal, _callable)
    }
}
