/*
 * Lists the types a personal category field can have; NOTHING alone carries no c_2 annotation.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.c_2

@Keep
enum class PersonalFieldType {
    @c_2("Character")
    CHARACTER,

    @c_2("Numeric")
    NUMERIC,

    @c_2("Password")
    PASSWORD,

    @c_2("Date")
    DATE,

    NOTHING
}
