package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the payload under "operation". The inner details may be null.
 */
@Keep
data class PAMRequest<T>(
    @c_2("operation") @a_2 val operation: RequestOperation<T>,
) {
    /**
     * Uses the capitalised "Details" key, while PAMV2Request uses lowercase "details".
     */
    @Keep
    data class RequestOperation<T>(
        @c_2("Details") @a_2 val details: T?
    )
}
