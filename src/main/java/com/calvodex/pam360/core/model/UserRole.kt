/*
 * Pairs each user role with a display title; mName is a var, so changing it affects every user of
 * that constant.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class UserRole(var mName: String) {
    PRIVILEGED_ADMIN("Privileged Administrator"),
    PASSWORD_ADMIN("Password Administrator"),
    PASSWORD_AUDITOR("Password Auditor"),
    PASSWORD_USER("Password User"),
    ADMIN("Administrator"),
    CUSTOM("");

    companion object
}
