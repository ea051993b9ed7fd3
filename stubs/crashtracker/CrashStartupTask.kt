// Stand-in for the crash module's startup job that the SDK's startup hub (app.analytics.StatsDbTask case 0) starts
// (missing with the SDK core): the crash tracker sends what it stored at its own start, so nothing is left to run.
package crashtracker

import kotlinx.coroutines.CoroutineScope

class CrashStartupTask(private val kind: Int, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
