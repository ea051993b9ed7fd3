/*
 * Wraps a list of OrgGeneralSettings for kotlinx.serialization, with an empty list by default.
 */
package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import app.model.GeneralSettingsListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class GeneralSettings(val list: List<OrgGeneralSettings> = emptyList()) {
    companion object {
        /**
         * Any code that calls this method encodes and decodes through
         * GeneralSettingsListSerializer.
         */
        fun serializer(): KSerializer<GeneralSettings> = GeneralSettingsListSerializer
    }
}
