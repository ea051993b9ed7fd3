// Stand-in name for kotlinx.coroutines' Job (the tree's R8 name).
package jobs

typealias CoroutineJobHolder = kotlinx.coroutines.Job
