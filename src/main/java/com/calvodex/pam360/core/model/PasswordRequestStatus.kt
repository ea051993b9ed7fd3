package com.calvodex.pam360.core.model

import androidx.annotation.Keep

/**
 * This enum class represents the password request status.
 */
@Keep
enum class PasswordRequestStatus {
    UNKNOWN,
    PENDING,
    PENDING_RESOURCE_IN_USE,
    APPROVED,
    CHECKED_OUT,
    CHECK_IN,
    PENDING_DUAL_APPROVAL_YOU_APPROVED,
    PENDING_DUAL_APPROVAL_SOMEONE_APPROVED,
    PENDING_DUAL_APPROVAL_FIRST_APPROVER;

    /**
     * Declared empty so members can be attached to PasswordRequestStatus.Companion as extensions.
     */
    companion object
}
