/*
 * Lists the states a password request can take, with no parsing of its own.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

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
     * The empty companion object lets other code attach companion extension functions to this
     * enum.
     */
    companion object
}
