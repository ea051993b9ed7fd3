// Stand-in for Room's withTransaction in its static form (continuation first); which Room call the tree meant is a guess.
package app.db

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
fun withContext(continuation: Continuation<Any?>, function: Function1<Any?, Any?>, database: RoomDatabase): Any? {
    val block = function as suspend () -> Any?
    return (suspend { database.withTransaction(block) }).startCoroutineUninterceptedOrReturn(continuation)
}
