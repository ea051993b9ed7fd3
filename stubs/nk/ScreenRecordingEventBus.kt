// Stand-in for the vendor SDK core's event bus that the updates module (app/updates/UpdatesModule.kt) tells of the
// workspace the backend names (the SDK core can't be had): emit() offers an event to its collectors, keeping the last.
package nk

import flow.internal.EmitBuffer
import workspace.WorkspaceInfo

class ScreenRecordingEventBus {
    val events = EmitBuffer<WorkspaceEvent>(1)
}

class WorkspaceEvent(val workspace: WorkspaceInfo)
