/*
 * Runs an account operation through the DAO from the receiver's H(), passing its roomDatabase,
 * true and a TransactionCall to e_2.a.k.
 */
package app.db

import com.zoho.apptics.core.AppticsDB
import l7.e_2

class DbSuspendTask(private val caseIndex: Int, private val owner: AccountModel) {
    suspend operator fun invoke(receiver: AppticsDB): Any? {
        when (caseIndex) {
            // Cases 0 and 1 hand back the transaction's result; the others only run it.
            0, 1 -> {
                val dao = receiver.H()
                val database = dao.roomDatabase
                val callable = TransactionCall(dao, owner, 0)
                return e_2.a.k(database, true, callable)
            }

            else -> {
                val dao = receiver.H()
                val database = dao.roomDatabase
                val callable = TransactionCall(dao, owner, 1)
                e_2.a.k(database, true, callable)
                return Unit
            }
        }
    }
}
