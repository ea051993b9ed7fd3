/*
 * Runtime-retained annotation naming a property's stored preference key, with per-type defaults of
 * empty string, zero numbers and false.
 */
package com.calvodex.pam360.core.preferences.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PreferenceEntry(
    val preferenceKey: String,
    val defaultString: String = "",
    val defaultInt: Int = 0,
    val defaultBoolean: Boolean = false,
    val defaultLong: Long = 0
)
