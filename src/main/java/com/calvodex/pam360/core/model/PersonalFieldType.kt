/*
 * Personal field kinds. Gson maps JSON strings such as "Numeric" to constants, while NOTHING has
 * no SerializedName and so matches only its own name.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class PersonalFieldType {
    @SerializedName("Character")
    CHARACTER, @SerializedName("Numeric")
    NUMERIC, @SerializedName("Password")
    PASSWORD, @SerializedName("Date")
    DATE, @SerializedName("TOTP")
    TOTP, NOTHING
}
