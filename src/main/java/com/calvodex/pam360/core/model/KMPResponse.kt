/*
 * Generic wrapper for a server reply, exposed as ApiResult<T>. Gson fills in the operation name, a
 * status and message pair, a row count, and a payload whose type is set by T.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import app.model.ApiResult
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class KMPResponse<T>(
    @field:SerializedName("name")
    @field:Expose
    val operationName: String,
    @field:SerializedName("result")
    @field:Expose
    val result: Result,
    @field:SerializedName("totalRows")
    @field:Expose
    val totalRows: Int,
    @field:SerializedName("details")
    @field:Expose
    val details: T
) : ApiResult<T>() {

    /**
     * Nested status object: a success flag and its message, read from the "result" key.
     */
    @Keep
    data class Result(
        @field:SerializedName("status")
        @field:Expose
        val status: Boolean,

        @field:SerializedName("message")
        @field:Expose
        val message: String
    )
}
