package app.support

import h.b_2
import h.c_2
import h.d_2

/**
 * With no else branch, every subtype of d_2 needs its own case here.
 */
fun getMimeType(input: d_2) = when (input) {
    is c_2 -> "image/*"
    is b_2 -> null
}
