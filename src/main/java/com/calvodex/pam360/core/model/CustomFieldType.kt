package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
enum class CustomFieldType {
    /**
     * The annotation strings differ in case from the constant names, so renaming a constant leaves
     * them unchanged.
     */
    @c_2("Character") CHARACTER,
    @c_2("Numeric") NUMERIC,
    @c_2("Password") PASSWORD,
    @c_2("Date") DATE,
    @c_2("File") FILE,
}
