/*
 * Nests a caller-supplied payload of type T as operation.details, so every request shares one
 * envelope shape.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import i6.a_2
import i6.c_2

@Keep
data class PAMRequest<T>(
    @c_2("operation") @a_2 val operation: RequestOperation<T>
) {
    @Keep
    data class RequestOperation<T>(
        @c_2("Details") @a_2 val details: T
    )
}
