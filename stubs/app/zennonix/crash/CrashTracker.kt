// Stand-in for the vendor analytics SDK's crash tracker (the tree's app/zennonix/crash/CrashTracker.kt needs the SDK
// core's storage, session runner, device and user managers, which can't be had): only the database that the trim of a
// session's non-fatal stats runs on (app.zennonix.crash.TotpCoroutine kind 0). The SDK core that opens that database
// can't be had, so there is none: database is null.
package app.zennonix.crash

import com.zoho.apptics.core.AppticsDB

class CrashTracker {
    val database: AppticsDB? = null
}
