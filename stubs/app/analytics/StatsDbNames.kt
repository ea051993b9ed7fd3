// Names the SDK's startup hub (app/analytics/StatsDbTask.kt) gives what the tree holds under others, and stand-ins
// for the SDK core's pieces it starts (missing with the core): the modules are ZennonixSessionBase's sessions,
// a module's kind its appInfo; the device and user DAOs' Room database is the stats store's; Room's DBUtil and
// CursorUtil under the names Java gives them; ModuleStartupTask the analytics module's start (0: the engagements
// kept are sent), the logger's (1: the tree has no remote logger) and the common one (2: nothing is left to run).
package app.analytics

import analytics.ZennonixSessionBase
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import analytics.runWithContext
import kotlinx.coroutines.CoroutineScope

internal val ZennonixSessionBase.Companion.modules: Set<ZennonixSessionBase> get() = sessions

internal fun ZennonixSessionBase.getKind(): analytics.AnalyticsModule = appInfo

internal val analytics.DeviceInfoDao.database: RoomDatabase get() = analytics.SdkStatsDatabase.instance

internal val analytics.UserDao.database: RoomDatabase get() = analytics.SdkStatsDatabase.instance

internal object DBUtil {
    fun query(db: RoomDatabase, sql: SupportSQLiteQuery, maybeCopy: Boolean, signal: CancellationSignal?): Cursor =
        androidx.room.util.query(db, sql, maybeCopy, signal)
}

internal object CursorUtil {
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(c, name)
}

internal class ModuleStartupTask(private val kind: Int, completion: Any?, private val module: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (module == 0) (com.zoho.zennonix.analytics.AnalyticsModuleImpl.g() as app.zennonix.EngagementManager).flushEngagements()
    }
}

// The store's run of a task in the form EngagementManager calls it (execute): a hub case, an engagement row's
// lookup (SessionRequest of the row's id), its update, a send's outcome.
internal suspend fun analytics.ZennonixStorage.execute(task: StatsDbTask): Any? = runWithContext { task(it) }

internal suspend fun analytics.ZennonixStorage.execute(request: app.db.SessionRequest): Any? = runWithContext { it.I().get(request.rowId) }

internal suspend fun analytics.ZennonixStorage.execute(task: app.zennonix.ActivityImpl): Any? = runWithContext { task.run(it) }

internal suspend fun analytics.ZennonixStorage.execute(task: app.zennonix.EngagementResultTask): Any? = runWithContext { task.run(it) }
