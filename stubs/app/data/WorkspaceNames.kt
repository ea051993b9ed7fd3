// The name the updates module (app/updates/UpdatesModule.kt) calls the tree's workspace parser by
// (app/data/WorkspaceJsonParser.kt's toWorkspaceSwitcherUIBean).
package app.data

object WorkspaceJsonParser {
    fun parseWorkspaceJson(json: String) = toWorkspaceSwitcherUIBean(json)
}
