package workspace

/** The workspace the vendor SDK's update call names (workspace, department, transform URL). */
data class WorkspaceInfo(val workspaceName: String, val deptName: String, val transformUrl: String)
