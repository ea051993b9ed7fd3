/*
 * Carries a resource id and passes it to the InMemoryResourceMapper constructor.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
data class InMemoryEnterpriseResourceMapper(
    val resId: String
) : InMemoryResourceMapper(resId = resId)
