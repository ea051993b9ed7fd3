// Stand-in for an R8-merged library task that a flow hands to a TaskRunner (ResourceFilterFlow's last mode).
package app.tasks3

fun interface SuspendTask {
    suspend fun run(): Any?
}
