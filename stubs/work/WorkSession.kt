// Stand-in for an R8-merged library session (WorkManager/camera internal): its lock, state and pending result.
package work

interface WorkSession {
    val lock: Any
    var state: Int
    var pendingResult: Any?
}
