/*
 * Pairs an organisation name with its settings, which default to null.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class OrgGeneralSettings(
    val orgName:String="",
    val settings: GeneralSettingsResponse?=null
)
