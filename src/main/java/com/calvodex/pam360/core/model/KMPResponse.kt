package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import app.model.ApiResult
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * One envelope for every response: T is chosen by the caller for details, while operationName,
 * result and totalRows keep the same shape.
 */
@Keep
class KMPResponse<T>(
    @field:c_2("name")
    @field:a_2
    val operationName: String,
    @field:c_2("result")
    @field:a_2
    val result: Result,
    @field:c_2("totalRows")
    @field:a_2
    val totalRows: Int,
    @field:c_2("details")
    @field:a_2
    val details: T
) : ApiResult<T>() {

    @Keep
    data class Result(
        @field:c_2("status")
        @field:a_2
        val status: Boolean,

        @field:c_2("message")
        @field:a_2
        val message: String
    )
}
