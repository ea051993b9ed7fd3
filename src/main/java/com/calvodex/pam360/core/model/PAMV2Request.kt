/*
 * Same wrapper as PAMRequest, but it writes the payload under lowercase "details" instead of
 * "Details".
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PAMV2Request<T>(
    @SerializedName("operation") @Expose val operation: RequestOperation<T>,
) {
    @Keep
    data class RequestOperation<T>(
        @SerializedName("details") @Expose val details: T?
    )
}
