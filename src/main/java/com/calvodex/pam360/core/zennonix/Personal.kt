/*
 * Four constants naming actions on personal items, such as adding or locking.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Personal {
    ADD,
    LOCK,
    EDIT,
    VIEW
}
