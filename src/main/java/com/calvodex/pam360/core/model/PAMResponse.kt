/*
 * Parses a server reply: operation carries the call name, a status result, a row count and a typed
 * Details payload.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import app.model.ApiResult
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class PAMResponse<T>(
    @SerializedName("operation") @Expose var operation: Operation<T>? = null
) : ApiResult<T>() {
    /**
     * Every parameter has a default, so a reply missing a key leaves name empty, result null and
     * totalRows at -1.
     */
    @Keep
    data class Operation<T>(
        @SerializedName("name") @Expose var name: String = "",
        @SerializedName("result") @Expose var result: Result? = null,
        @SerializedName("totalRows") @Expose val totalRows: Int = -1,
        @SerializedName("Details") @Expose val details: T? = null,
    )

    /**
     * statusCode is read from either "statusCode" or "error_code", whichever the reply carries,
     * and stays -1 if neither appears.
     */
    @Keep
    data class Result(
        @SerializedName(value = "statusCode", alternate = ["error_code"]) @Expose var statusCode: Int = -1,

        @SerializedName("message") @Expose var message: String = "",

        @SerializedName("status") @Expose var status: Boolean = false,
    )

}
