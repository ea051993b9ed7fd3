// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package analytics

import com.zoho.apptics.core.AppticsDB
import daoblocks.DaoBlock
import entries.EntryDaoBlock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import l7.e_2
import l7.f0_2
import app.tasks4.y_2

// Tag 0 runs a write on each of the database's DAOs, any other tag invokes the wrapped task.
class DatabaseMaintenanceTask(@JvmField val target: Any?, completion: Continuation<Any?>?, @JvmField val tag: Int) :
    SuspendLambda(1, completion), (Any?) -> Any? {

    /**
     * Stays 0 until the body has been started, then 1; invokeSuspend reads it to tell a first call
     * from a resumption.
     */
    @JvmField
    var label: Int = 0

    /**
     * Builds a fresh instance on the same target for each run; any tag other than 0 becomes 1,
     * which invokeSuspend treats like every non-zero tag.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        when (tag) {
            0 -> DatabaseMaintenanceTask(target, completion as Continuation<Any?>, 0)
            else -> DatabaseMaintenanceTask(target, completion as Continuation<Any?>, 1)
        }

    /**
     * p1 must be the caller's Continuation; a new instance is created and started at once with a
     * successful Unit result, so the receiver itself does not run the body.
     */
    override fun invoke(p1: Any?): Any? =
        (create(p1 as Continuation<*>) as DatabaseMaintenanceTask).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Once started, a resumption only carries the finished body's outcome back to the caller.
        if (label != 0) return result.getOrThrow()
        // Rethrows a failure passed in on the first call before any work starts.
        result.getOrThrow()
        label = 1
        return when (tag) {
            0 -> {
                val zennonixDB = target as AppticsDB
                // If runDaoTasks suspends, this returns COROUTINE_SUSPENDED and its outcome later
                // arrives back here as a resumption with label 1.
                suspend { runDaoTasks(zennonixDB) }.startCoroutineUninterceptedOrReturn(this)
            }
            else -> {
                // For non-zero tags the target must be a y_2, or the cast throws
                // ClassCastException.
                val task = target as y_2
                suspend { task.invoke() }.startCoroutineUninterceptedOrReturn(this)
            }
        }
    }

    /**
     * Makes three calls in a fixed order (record, entry, then item DAO), each passing that DAO's
     * db cast to f0_2; an exception from one call skips the calls after it.
     */
    private suspend fun runDaoTasks(zennonixDB: AppticsDB) {
        val performer = e_2.a
        val recordDao = zennonixDB.recordDao()
        performer.k(recordDao.db as f0_2, true, DaoBlock(recordDao, 1))
        val entryDao = zennonixDB.entryDao()
        performer.k(entryDao.db as f0_2, true, EntryDaoBlock(entryDao, 1))
        val itemDao = zennonixDB.itemDao()
        performer.k(itemDao.db as f0_2, true, DaoBlock(itemDao, 9))
    }
}
