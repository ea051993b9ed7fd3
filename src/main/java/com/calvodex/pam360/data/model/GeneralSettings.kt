/*
 * Wraps a list of OrgGeneralSettings entries, empty by default.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class GeneralSettings(
    val list : List<OrgGeneralSettings> = emptyList()
)
