/*
 * Wraps a payload of any type T so Gson nests it under operation, then details.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PAMV2Request<T>(
    @Expose @SerializedName("operation") val operation:RequestOperation<T>
){

    /**
     * Inner wrapper that supplies the details level of that nesting.
     */
    @Keep
    data class RequestOperation<T>(
        @Expose @SerializedName("details") val details: T
    )
}
