// Stand-in for kotlinx.coroutines' deferred coroutine (R8 name), handing on to a real Deferred: I() = await().
package rl

import kotlinx.coroutines.Deferred

class q_2(private val deferred: Deferred<Any?>) {
    suspend fun I(): Any? = deferred.await()
}
