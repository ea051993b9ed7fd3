/*
 * Wraps any details payload T as {"operation":{"Details":...}}, with Gson serializing T through
 * the generic Operation wrapper.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class KMPRequest<T>(
    @Expose
    @SerializedName("operation")
    val operation: Operation<T>
) {
    @Keep
    data class Operation<T>(
        @Expose
        @SerializedName("Details")
        val details: T
    )
}
