/*
 * Falls back to UserRole.PASSWORD_USER for every role preference, without reading any annotation
 * default.
 */
package com.calvodex.pam360.preferences

import com.calvodex.pam360.data.model.UserRole
import h6.k_2
import kotlin.reflect.KProperty

class UserRolePreferenceManager(gson: k_2) : AnyPreferenceManager<UserRole>(gson) {

    override fun getDefaultValue(property: KProperty<*>): UserRole {
        return UserRole.PASSWORD_USER
    }

}
