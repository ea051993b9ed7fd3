// Stand-in for an R8-merged library runner (ResourceFilterFlow's last mode): runs each task handed to it for the given
// sync object.
package app.tasks3

import app.sync.Sync

open class TaskRunner {
    open suspend fun run(sync: Sync, task: SuspendTask): Any? = task.run()
}
