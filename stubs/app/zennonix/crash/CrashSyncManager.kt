// Stand-in for the vendor analytics SDK's crash-report sync manager (the tree's app/zennonix/crash/CrashSyncManager.kt
// needs the SDK core's database, user manager and session runner, which can't be had): only the time of the last
// sync attempt, which the non-fatal retry reset (app.tasks.SuspendTask2 case 1) writes back; nothing is synced here.
package app.zennonix.crash

import java.util.concurrent.atomic.AtomicLong

class CrashSyncManager {
    val attemptTimestamp = AtomicLong(0)
}
