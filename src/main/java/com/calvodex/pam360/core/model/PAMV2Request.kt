package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Same shape as PAMRequest, but the inner key is lowercase "details".
 */
@Keep
data class PAMV2Request<T>(
    @c_2("operation") @a_2 val operation: RequestOperation<T>,
) {
    @Keep
    data class RequestOperation<T>(
        @c_2("details") @a_2 val details: T?
    )
}
