/*
 * Wraps any payload type T for Gson, producing JSON of the form {"operation": {"Details":
 * payload}}. The nested Operation class adds the inner level, and the payload itself is serialized
 * according to its own type T.
 */
package com.calvodex.pam360.core.model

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
