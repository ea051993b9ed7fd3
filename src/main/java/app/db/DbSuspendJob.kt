/*
 * Runs one of several user operations against the receiver database, chosen by the case index
 * fixed at construction. All branches except case 4 first take a DAO from the receiver and use it,
 * its roomDatabase or both.
 */
package app.db

import com.zoho.apptics.core.AppticsDB
import app.analytics.user.DbTransaction
import app.analytics.user.RoomCallable
import app.analytics.user.UserInfo
import app.sshkeys.DispatchLambda
import l7.e_2
import l7.i0_2

class DbSuspendJob(private val caseIndex: Int, private val owner: UserInfo) {
    /**
     * Only cases 0 and 4 return what the dispatched call yields; every other index returns Unit.
     */
    suspend operator fun invoke(receiver: AppticsDB): Any? {
        when (caseIndex) {
            0 -> {
                val dao = receiver.N()
                val database = dao.roomDatabase
                val callable = RoomCallable(dao, owner, 0)
                return e_2.a.k(database, true, callable)
            }

            // Cases 2 and 3 share one body, so they behave identically, and the result of e_2.i is
            // dropped.
            2, 3 -> {
                val dao = receiver.N()
                val database = dao.roomDatabase
                val lambda = DispatchLambda(1, dao, owner)
                e_2.i(i0_2(0, null, lambda, database), database)
                return Unit
            }

            4 -> {
                // Case 4 hands the receiver itself, not a DAO, to both DbTransaction and i0_2.
                val db = receiver
                val transaction = DbTransaction(db, owner, null)
                return e_2.i(i0_2(0, null, transaction, db), db)
            }

            // Cases 1, 5 and 6 all insert the user.
            else -> {
                val dao = receiver.N()
                dao.insertUser(owner)
                return Unit
            }
        }
    }
}
