/*
 * Generic Gson model of a server response carrying the operation name, a result, a row count and a
 * typed details payload, and also serving as an ApiResult of the same T.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.pam360.data.network.ApiResult

@Keep
class KMPResponse<T>(
    @Expose
    @SerializedName("name")
    val operationName: String,

    @Expose
    @SerializedName("result")
    val result: Result,

    @Expose
    @SerializedName("totalRows")
    val totalRows: Int,

    @Expose
    @SerializedName("details")
    val details: T
) : ApiResult<T>() {
    /**
     * Mirrors the nested "result" object, holding a boolean status and its message.
     */
    @Keep
    data class Result(
        @Expose
        @SerializedName("status")
        val status: Boolean,

        @Expose
        @SerializedName("message")
        val message: String
    )
}
