/*
 * Lists the eight states a password's access can take; Keep preserves these names under shrinking.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class PasswordStatus {

    NONE,
    REQUEST,
    IN_USE,
    WAITING,
    CHECK_IN,
    CHECK_OUT,
    CHECK_IN_WITH_ACCESS_NOT_ALLOWED,
    ACCESS_NOT_ALLOWED;

    companion object
}
