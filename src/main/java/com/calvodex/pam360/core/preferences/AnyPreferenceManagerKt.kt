/*
 * Reads the preference key and defaults from a delegated property's first annotation, giving 0,
 * 0L, an empty string or false when the property has none.
 */
@file:JvmName("AnyPreferenceManagerKt")

package com.calvodex.pam360.core.preferences

import com.calvodex.pam360.core.preferences.annotation.PreferenceEntry
import kotlin.reflect.KProperty

/**
 * If the first annotation is not a PreferenceEntry, this cast throws.
 */
internal val <R> List<R>.preferenceEntry: PreferenceEntry get() = get(0) as PreferenceEntry

internal val <R> KProperty<R>.defaultInt: Int get() = if (annotations.isEmpty()) 0 else annotations.preferenceEntry.defaultInt

internal val <R> KProperty<R>.defaultString: String get() = if (annotations.isEmpty()) "" else annotations.preferenceEntry.defaultString

internal val <R> KProperty<R>.defaultLong: Long get() = if (annotations.isEmpty()) 0L else annotations.preferenceEntry.defaultLong

internal val <R> KProperty<R>.defaultBoolean: Boolean get() = if (annotations.isEmpty()) false else annotations.preferenceEntry.defaultBoolean
