/*
 * Looks up ANRStats or CrashStats rows by the rowIds in pruneIds and returns what the executor's
 * call gives back. The row-id list is set at construction, and kind chooses the table and the
 * callable that reads the rows. Both branches build the SQL and bind the ids in the same way, then
 * run the query with a new CancellationSignal.
 */
package app.zennonix.crash

import android.os.CancellationSignal
import app.data.binding.DbCallable
import com.zoho.apptics.core.AppticsDB
import app.data.a8_2

class DeleteStatsByIdsLambda(private val pruneIds: ArrayList<Int?>, private val kind: Int) :
    suspend (AppticsDB?) -> Any? {

    // Loads the ANR stats (kind 0) or crash stats (any other kind) rows with the given row ids.
    override suspend operator fun invoke(dao: AppticsDB?): Any? {
        val executor = l7.e_2.a
        when (this@`DeleteStatsByIdsLambda`.kind) {
            0 -> {
                val anrStatsDao = dao!!.E()
                val builder = StringBuilder()
                builder.append("SELECT * FROM ANRStats WHERE rowId IN (")
                val size = pruneIds.size
                // The same size value goes into both the SQL text and the query object, so both
                // follow the number of ids, nulls included.
                a8_2.a(size, builder)
                val sql = builder.append(")").toString()
                val query = l7.e_2.a(size, sql)
                // Positions start at 1 and advance for every entry, null or not, so the n-th id
                // always lands at position n; with ids [4, null, 9], 4 goes to position 1,
                // position 2 takes the null path and 9 goes to position 3.
                var index = 1
                for (id in pruneIds) {
                    // Null ids take a separate call because id.toLong() needs a non-null value.
                    if (id == null) {
                        query.i(index)
                    } else {
                        query.e(index, id.toLong())
                    }
                    index++
                }
                // Each call makes a new signal, and nothing here keeps it, so this code never
                // cancels the query.
                val signal = CancellationSignal()
                return executor.i(anrStatsDao.db, signal, DbCallable(1, anrStatsDao, query))
            }

            else -> {
                // dao!! throws a NullPointerException when no database is passed, in either
                // branch.
                val crashStatsDao = dao!!.G()
                val builder = StringBuilder()
                builder.append("SELECT * FROM CrashStats WHERE rowId IN (")
                val size = pruneIds.size
                a8_2.a(size, builder)
                val sql = builder.append(")").toString()
                val query = l7.e_2.a(size, sql)
                var index = 1
                for (id in pruneIds) {
                    if (id == null) {
                        query.i(index)
                    } else {
                        query.e(index, id.toLong())
                    }
                    index++
                }
                val signal = CancellationSignal()
                return executor.i(crashStatsDao.db, signal, CrashStatsQueryCallable(crashStatsDao, query, 2))
            }
        }
    }
}
