// Stand-in for the vendor SDK core's startup job under the name analytics.ZennonixSessionBase launches it by
// (the SDK core can't be had): it runs the startup runner (background.BackgroundTaskRunner); kind 9 is the
// only one launched.
package jobs

import background.BackgroundTaskRunner
import kotlinx.coroutines.CoroutineScope

class BackgroundJob(private val runner: Any, completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = (runner as BackgroundTaskRunner).run()
}
