/*
 * Fixed set of audit events, each pairing an audit category with an operation label and a default
 * reason text.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class AuditType(val auditType: String, val operationType: String, var reason: String) {
    LOGIN("USERAUDIT", "UserLoggedin-PAM360", "Login From Android Mobile App"),
    LOGOUT("USERAUDIT", "User Logged out", "Logout From Android Mobile App"),
    PASSWORD_RETRIEVED("RESOURCEAUDIT", "Password Retrieved", "-"),
    FILE_RETRIEVED("RESOURCEAUDIT", "File Retrieved", "-"),
    RDP_SESSION_START("RESOURCEAUDIT", "Session Started", "RDP initiated from PAM360 to {{//}}"),
    RDP_SESSION_END("RESOURCEAUDIT", "Session Ended", "RDP initiated from PAM360 to {{//}}}} has stopped");

    companion object
}
