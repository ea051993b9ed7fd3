/*
 * Custom field kinds; Gson reads and writes each constant by its capitalized name, such as
 * "Numeric".
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CustomFieldType {
    @SerializedName("Character") CHARACTER,
    @SerializedName("Numeric") NUMERIC,
    @SerializedName("Password") PASSWORD,
    @SerializedName("Date") DATE,
    @SerializedName("File") FILE,
}
