// Stand-ins for the vendor SDK core's session state that the tree's lifecycle files set on ZennonixSessionBase
// (missing with the SDK core): the device's state as the session started (the snapshot the feedback module takes:
// orientation, connection, battery, network type, RAM, session start), whether the debug view is on, and the debug
// view's sync: while the session lasts, each tick of the holder's store (every 15 s) sends the engagements kept.
package app.zennonix.lifecycle

import analytics.AnalyticsHolder
import analytics.ZennonixSessionBase
import app.feedback.DeviceMetaInfo

object SessionState {
    @JvmField var sessionInfo: DeviceMetaInfo? = null

    @JvmField var debugViewEnabled = false
}

var ZennonixSessionBase.Companion.sessionInfo: DeviceMetaInfo?
    get() = SessionState.sessionInfo
    set(value) { SessionState.sessionInfo = value }

var ZennonixSessionBase.Companion.debugViewEnabled: Boolean
    get() = SessionState.debugViewEnabled
    set(value) { SessionState.debugViewEnabled = value }

internal suspend fun AnalyticsHolder.syncDebugView() = store.collect {
    (di.ZennonixModule.engagementManager.value as app.zennonix.EngagementManager).flushEngagements()
}
