/*
 * Seven constants naming search scopes, from personal items to resources.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class Search {
    PERSONAL,
    ADVANCE_SEARCH,
    CSR,
    ACCOUNTS,
    SSH_KEYS,
    CERTIFICATES,
    RESOURCE
}
