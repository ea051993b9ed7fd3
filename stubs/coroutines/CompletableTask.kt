// The job the merged request code waits on (n1_2's last case hands it to m1_2 kind 6): kotlinx.coroutines' Job.
package coroutines

typealias CompletableTask = kotlinx.coroutines.Job
