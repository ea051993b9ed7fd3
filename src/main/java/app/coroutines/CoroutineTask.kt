package app.coroutines

import app.data.DbUtil
import app.offline.db.DbQueryFunction
import app.personal.PersonalCategoriesLoader
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend blocks merged into one class, picked by [kind]; [target] is what the block works on
 * ([completion] is the unused continuation slot of the callers' constructor call).
 * Kind 27: after a personal-category load is cancelled, empties the in-memory category table.
 */
class CoroutineTask(private val target: Any?, private val completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            27 -> {
                val loader = target as PersonalCategoriesLoader
                DbUtil.performSuspending(loader.inMemoryDatabase.getInMemoryUserDao().database, false, true, DbQueryFunction(18))
            }
            else -> throw UnsupportedOperationException("CoroutineTask kind $kind")
        }
    }
}
