package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import app.model.ApiResult
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a default, so the no-argument constructor works and leaves operation null.
 * Callers must null-check it.
 */
@Keep
class PAMResponse<T>(
    @c_2("operation") @a_2 var operation: Operation<T>? = null
) : ApiResult<T>() {
    /**
     * totalRows defaults to -1, not 0, when not set.
     */
    @Keep
    data class Operation<T>(
        @c_2("name") @a_2 var name: String = "",
        @c_2("result") @a_2 var result: Result? = null,
        @c_2("totalRows") @a_2 val totalRows: Int = -1,
        @c_2("Details") @a_2 val details: T? = null,
    )

    /**
     * statusCode defaults to -1 and status to false when not set.
     */
    @Keep
    data class Result(
        @c_2(value = "statusCode", alternate = ["error_code"]) @a_2 var statusCode: Int = -1,

        @c_2("message") @a_2 var message: String = "",

        @c_2("status") @a_2 var status: Boolean = false,
    )

}
