// Stand-in for the vendor analytics SDK's user DAO (Room-generated in the SDK core, which can't be had;
// no instance is made here) and, in UserTransactions, its transactional default method that the
// merged hub's kind 1 runs inside the database transaction: it inserts the user.
package user

import app.analytics.user.UserInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class UserDatabaseHolder {
    abstract suspend fun insertUser(info: UserInfo)
}

object UserTransactions {
    @JvmStatic
    fun runWithTransaction(dao: UserDatabaseHolder, info: UserInfo, continuation: Continuation<Any?>): Any? =
        suspend { dao.insertUser(info) }.startCoroutineUninterceptedOrReturn(continuation)
}
