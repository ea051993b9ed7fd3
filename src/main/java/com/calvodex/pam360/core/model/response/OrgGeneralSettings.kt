/*
 * Holds an organisation name and optional general settings, serialized through a custom
 * kotlinx.serialization serializer.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.calvodex.pam360.core.model.GeneralSettingsResponse
import app.model.OrgGeneralSettingsSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class OrgGeneralSettings(
    val orgName: String = "",
    val settings: GeneralSettingsResponse? = null
) {
    companion object {
        /**
         * Hands back the OrgGeneralSettingsSerializer object, so lookups through this companion
         * use it.
         */
        fun serializer(): KSerializer<OrgGeneralSettings> = OrgGeneralSettingsSerializer
    }
}
