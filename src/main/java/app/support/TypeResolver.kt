// SerialDescriptorForNullable is internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass
import kotlinx.serialization.internal.SerialDescriptorForNullable as n_2
import kotlin.reflect.KClass

/**
 * Unwraps nested wrapper descriptors; once no wrapper is left, yields the class a contextual
 * descriptor captured, or null for any other descriptor
 */
fun SerialDescriptor.toKClass(): KClass<*>? {
    // Recursion depth equals the number of nested n_2 reached through original.
    return if (this is n_2) {
        val classDescriptor = this.original
        classDescriptor.toKClass()
    } else {
        capturedKClass
    }
}
