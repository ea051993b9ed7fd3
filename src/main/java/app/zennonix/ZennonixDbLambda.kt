package app.zennonix

import androidx.room.CoroutinesRoom
import com.zoho.apptics.core.AppticsDB

class ZennonixDbLambda(val engagementStatsModel: EngagementStatsRow, val kind: Int) : suspend (AppticsDB) -> Unit {
  override suspend fun invoke(db: AppticsDB) {
    val dao = app.mlkit.I()
    // kind selects the statement the callable runs on the row
    CoroutinesRoom.execute(dao.database, true, EngagementStatsCallable(dao, engagementStatsModel, kind))
  }
}
