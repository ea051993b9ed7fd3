/*
 * Pairs a resource ID with an account ID.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class FavouriteMapper(val resourceId: String, val accountId: String) {
    /**
     * Declared in the body, so equals and hashCode ignore it.
     */
    var id = 0
}
