/*
 * Builds the DAO from database.I() and runs a DeleteEngagementsBlock, given the cutoff time and
 * engagement type, inside a Room transaction.
 */
package app.zennonix

import androidx.room.CoroutinesRoom
import com.zoho.apptics.core.AppticsDB

internal class DeleteEngagementsTask(private val engagementType: Int, private val cutoffTime : Long) {
    suspend operator fun invoke(database: AppticsDB) {
        val dao = database.I()
        CoroutinesRoom.execute(dao.database, true, DeleteEngagementsBlock(dao, cutoffTime, engagementType))
    }
}
