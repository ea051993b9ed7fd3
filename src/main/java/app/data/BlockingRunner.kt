package app.data

import concurrent.CoroutineLauncher
import kotlin.coroutines.EmptyCoroutineContext
import app.tasks3.SuspendBlock

public fun runBlocking(
    block: Function2<Any?, Any?, Any?>,
): Any? {
    // Clears the interrupted status of the current thread
    Thread.interrupted()
    // Blocks the calling thread until block completes, then returns its result.
    return CoroutineLauncher.runInContext(EmptyCoroutineContext, SuspendBlock(block, null))
}
