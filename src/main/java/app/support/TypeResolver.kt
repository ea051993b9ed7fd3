package app.support

import cm.d_2
import serial.impl.n_2
import kotlin.reflect.KClass

/**
 * Unwraps nested wrapper descriptors; yields null once no wrapper is left
 */
fun d_2.toKClass(): KClass<*>? {
    // Recursion depth equals the number of nested n_2 reached through a.
    return if (this is n_2) {
        val classDescriptor = this.a
        classDescriptor.toKClass()
    } else {
        null
    }
}
