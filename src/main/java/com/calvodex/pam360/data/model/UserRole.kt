/*
 * Enumerates user roles, each carrying a readable name in mName.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

@Keep
enum class UserRole(var mName: String) {
    PRIVILEGED_ADMIN("Privileged Administrator"),
    PASSWORD_ADMIN("Password Administrator"),
    PASSWORD_AUDITOR("Password Auditor"),
    PASSWORD_USER("Password User"),
    ADMIN("Administrator"),
    /**
     * CUSTOM starts with an empty name; mName is var, so any assignment is seen everywhere.
     */
    CUSTOM("");

    companion object

}
