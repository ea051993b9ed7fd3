/*
 * Maps a role name to the UserRole constant whose mName matches exactly, otherwise to CUSTOM with
 * mName set to the text; writing emits mName.
 */
package com.calvodex.pam360.core.network.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.calvodex.pam360.core.model.UserRole

/**
 * Unknown role names are read as CUSTOM carrying the raw name.
 */

class UserRoleTypeAdapter : TypeAdapter<UserRole>() {

    override fun write(out: JsonWriter, value: UserRole) {
        out.value(value.mName)
    }

    override fun read(jIn: JsonReader): UserRole {
        val string = jIn.nextString()

        // An empty string also becomes CUSTOM, with mName set to empty text.
        if (string.isNullOrEmpty()) {
            return UserRole.CUSTOM.apply {
                mName = string ?: ""
            }
        }

        // The comparison is case-sensitive.
        return UserRole.values().find {
            it.mName == string
        } ?: UserRole.CUSTOM.apply {
            mName = string
        }

    }
}
