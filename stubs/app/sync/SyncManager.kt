// Stand-in for the vendor SDK core's sync manager (missing with the SDK core), which ZennonixLifecycleManager runs
// once on the IO dispatcher as each session starts: the engagements kept (stored at the last session's end) are
// sent, through the tree's EngagementManager.flushEngagements.
package app.sync

class SyncManager {
    suspend fun runOnce() = (di.ZennonixModule.engagementManager.value as app.zennonix.EngagementManager).flushEngagements()
}
