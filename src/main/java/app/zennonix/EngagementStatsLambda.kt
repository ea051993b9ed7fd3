/*
 * Stores one engagement-stats JSON payload as a database row. It resolves the account and
 * sync-account ids, loading them when they are not cached. It then builds an EngagementStatsRow
 * stamped with the session start and passes it to withZennonixDb. When debug is enabled, it logs
 * the payload and the insert.
 */
package app.zennonix

import analytics.ZennonixSessionBase
import analytics.withZennonixDb
import android.util.Log
import app.debug.DebugFlags
import app.internal.StringUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class EngagementStatsLambda(val tracker: EngagementManager, val kind: Int, val payload: JSONObject) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // A cached -1 counts as unset and falls back to the loaded config; with no config, nothing is
    // stored.
    val accountId = tracker.deviceManager.accountId.takeIf { it != -1 }
      ?: tracker.deviceManager.loadConfig()?.accountId
      ?: return
    val syncAccountId = tracker.userManager.userKey.get().takeIf { it != -1 }
      ?: tracker.userManager.loadUser()?.syncAccountId
      ?: -1

    // Kinds 4 and 5 store -1; other kinds store the sync account id, which is -1 when neither
    // source supplies it.
    val entityId = when (kind) {
      4, 5 -> -1
      else -> syncAccountId
    }

    val engagementStats = payload.toString()
    val engagementStatsModel = EngagementStatsRow(accountId, entityId).apply {
      this.payload = engagementStats
      sessionStart = ZennonixSessionBase.sessionStart
    }
    val message = StringUtils.concat("Engagement Stats:", engagementStats)
    if (DebugFlags.isDebugEnabled()) {
      Log.d("Zennonix Debug", message, null)
    }
    withZennonixDb(tracker.dbHolder, ZennonixDbLambda(engagementStatsModel, 0))
    if (DebugFlags.isDebugEnabled()) {
      Log.d("Zennonix Debug", "Engagement Stats insert into Database", null)
    }
  }
}
