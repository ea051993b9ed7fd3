/*
 * Finds the EngagementStats row that comes just before the held row by rowId, and returns null
 * when the holder is empty.
 */
package app.zennonix

import android.os.CancellationSignal
import com.zoho.apptics.core.AppticsDB
import kotlin.jvm.internal.Ref

class EngagementStatsQuery(private val elementHolder: Ref.ObjectRef<EngagementStatsRow>) {

    suspend fun invoke(database: AppticsDB): EngagementStatsRow? {
        val element = elementHolder.element ?: return null
        val dao = database.I()
        val rowId = element.rowId
        // Descending order with LIMIT 1 picks the highest rowId below the held one, so with rowIds
        // 3, 5 and 9 and a held row of 9 it selects row 5.
        val query = l7.e_2.a(1, "SELECT * FROM EngagementStats WHERE rowId < ? ORDER BY rowId DESC LIMIT 1")
        query.e(1, rowId.toLong())
        val signal = CancellationSignal()
        return l7.e_2.a.i(dao.database, signal, EngagementStatsCallable(dao, query, 0)) as EngagementStatsRow?
    }
}
