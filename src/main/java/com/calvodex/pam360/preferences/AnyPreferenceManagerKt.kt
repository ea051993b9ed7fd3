/*
 * Read default values from a property's first annotation, which must be a PreferenceEntry. With no
 * annotations they fall back to false, an empty string or zero.
 */
package com.calvodex.pam360.preferences

import kotlin.reflect.KProperty

internal fun <R> KProperty<R>.getDefaultBoolean(): Boolean = if (annotations.isEmpty()) {
    false
} else {
    annotations.getPreferenceEntry().defaultBoolean
}

internal fun <R> KProperty<R>.getDefaultString(): String = if (annotations.isEmpty()) {
    ""
} else {
    annotations.getPreferenceEntry().defaultString
}

internal fun <R> KProperty<R>.getDefaultInt(): Int = if (annotations.isEmpty()) {
    0
} else {
    annotations.getPreferenceEntry().defaultInt
}

internal fun <R> KProperty<R>.getDefaultLong(): Long = if (annotations.isEmpty()) {
    0
} else {
    annotations.getPreferenceEntry().defaultLong
}

/**
 * A first annotation of any other type throws ClassCastException.
 */
internal fun <R> List<R>.getPreferenceEntry(): PreferenceEntry = this[0] as PreferenceEntry
