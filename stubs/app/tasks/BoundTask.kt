// Stand-in for the vendor analytics SDK's merged suspend lambda under the tree's name (its core can't be had):
// label 26 stores the given user id in the user module's SDK database, which isn't here, so nothing is stored.
package app.tasks

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class BoundTask(private val user: qk.g_2, private val userId: String, completion: Continuation<*>?, private val label: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
