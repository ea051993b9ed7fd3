/*
 * Parses a JSON object into a WorkspaceInfo from its workspaceName, deptName and transformUrl
 * strings.
 */
package app.data

import org.json.JSONObject
import workspace.WorkspaceInfo

fun toWorkspaceSwitcherUIBean(jsonString: String): WorkspaceInfo? {
    // Bad JSON or any missing key throws inside, is caught, and leads to null below.
    runCatching {
        val jsonObject = JSONObject(jsonString)
        return WorkspaceInfo(
            workspaceName = jsonObject.getString("workspaceName"),
            deptName = jsonObject.getString("deptName"),
            transformUrl = jsonObject.getString("transformUrl")
        )
    }

    return null
}
