/*
 * Wraps any payload as operation.Details, the JSON body shape sent for requests built with this
 * class.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class PAMRequest<T>(
    @SerializedName("operation") @Expose val operation: RequestOperation<T>,
) {
    /**
     * By default Gson leaves out a null details field instead of writing it.
     */
    @Keep
    data class RequestOperation<T>(
        @SerializedName("Details") @Expose val details: T?
    )
}
