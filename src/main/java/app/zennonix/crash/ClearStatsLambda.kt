package app.zennonix.crash

import app.tasks4.TaskRecord
import app.tasks4.TaskRunner
import com.zoho.apptics.core.AppticsDB

class ClearStatsLambda(private val updatedRows: List<Int?>, private val kind: Int) : suspend (Any?) -> Unit {

    // Kinds 0 to 2 write the rows in a transaction on the ANR, crash or non-fatal stats;
    // kind 3 hands them to the task runner.
    override suspend operator fun invoke(dao: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0 to 2 require dao to be an AppticsDB; anything else throws
                // ClassCastException.
                val anrStatsDao = (dao as AppticsDB).E()
                l7.e_2.a.k(anrStatsDao.db, true, AnrStatsCallable(anrStatsDao, updatedRows, 2))
            }

            1 -> {
                val crashStatsDao = (dao as AppticsDB).G()
                l7.e_2.a.k(crashStatsDao.db, true, CrashStatsCallable(crashStatsDao, updatedRows, 2))
            }

            2 -> {
                val nonFatalStatsDao = (dao as AppticsDB).L()
                l7.e_2.a.k(nonFatalStatsDao.db, true, NonFatalStatsCallable(nonFatalStatsDao, updatedRows, 3))
            }

            else -> {
                // Reached by every kind outside 0 to 2, not just 3; dao must then be a TaskRecord.
                TaskRunner.run(
                    updatedRows,
                    dao as TaskRecord
                )
            }
        }
    }
}
