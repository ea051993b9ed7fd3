/*
 * Gives PASSWORD_USER as the default role for every backed property, regardless of the property
 * passed in.
 */
package com.calvodex.pam360.core.preferences

import com.calvodex.pam360.core.model.UserRole
import com.google.gson.Gson
import kotlin.reflect.KProperty

class UserRolePreferenceManager(gson: Gson) : AnyPreferenceManager<UserRole>(gson = gson) {

    override fun getDefaultValue(property: KProperty<*>): UserRole {
        return UserRole.PASSWORD_USER
    }
}
