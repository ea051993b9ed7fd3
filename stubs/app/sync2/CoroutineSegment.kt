// Stand-in for kotlinx.coroutines' internal Segment (the mutex/semaphore queue segment); only named as a parameter type.
package app.sync2

abstract class CoroutineSegment
