/*
 * Gives access to CrashStats rows through insertion and deletion/update adapters and three shared
 * statements, all built on the same database. `getCrashStat` binds five parameters to a single-row
 * query and runs it through CrashQueryCallable in mode 1, which returns one CrashStats or null.
 */
package app.zennonix.crash

import android.os.CancellationSignal
import app.db.DeletionOrUpdateAdapter
import app.db.InsertionAdapter
import app.db.SharedStatement
import com.zoho.apptics.core.AppticsDB
import l7.e_2
import l7.f0_2

internal class CrashStatDao(database: AppticsDB) {
    /**
     * Held as a field so CrashQueryCallable can open its cursor on this database.
     */
    @JvmField val database: f0_2 = database
    val insertionAdapter = InsertionAdapter(database, 3)
    val deletionOrUpdateAdapter = DeletionOrUpdateAdapter(database, 3)
    val firstStatement = SharedStatement(database, 11)
    val secondStatement = SharedStatement(database, 12)
    val thirdStatement = SharedStatement(database, 13)

    suspend fun getCrashStat(
        deviceRowId: Int,
        userRowId: Int,
        pendingId: Int,
        firstAttemptTimestamp: Long
    ): Any? {
        // The SQL has five placeholders, and firstAttemptTimestamp is bound to both the second and
        // fifth. Both equality tests therefore compare against the same value.
        val _statement = e_2.a(
            5,
            "SELECT * FROM CrashStats WHERE deviceRowId = ? AND firstAttemptTimestamp =? AND userRowId = ? AND rowId > ? AND firstAttemptTimestamp =? LIMIT 1"
        )
        _statement.e(1, deviceRowId.toLong())
        _statement.e(2, firstAttemptTimestamp)
        _statement.e(3, userRowId.toLong())
        // pendingId feeds `rowId > ?`, so only later rows match; for example, pendingId 10
        // excludes rows 1 through 10.
        _statement.e(4, pendingId.toLong())
        _statement.e(5, firstAttemptTimestamp)
        val _cancellationSignal = CancellationSignal()
        val _callable = CrashQueryCallable(this, _statement, 1)
        return e_2.a.i(database, _cancellationSignal, _callable)
    }
}
