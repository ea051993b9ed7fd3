// kotlinx.coroutines' withContext and launch, and CoroutineScope(), under the names the updates module
// (app/updates/UpdatesModule.kt) calls them by.
package rl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object CoroutineLauncher {
    suspend fun withContext(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit) = kotlinx.coroutines.withContext(dispatcher, block)

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)
}

object CoroutineScopeFactory {
    fun createScope(dispatcher: CoroutineDispatcher) = CoroutineScope(dispatcher)
}
