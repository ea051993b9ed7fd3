/*
 * Models a response envelope that extends ApiResult<T>: an optional operation carrying a name, an
 * optional Result status block and optional details of type T. Every field has a default, so an
 * instance can be built with no arguments.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import api.ApiResult
import i6.a_2
import i6.c_2

@Keep
class PAMResponse<T>(
    @c_2("operation") @a_2 var operation: Operation<T>? = null
) : ApiResult<T>() {

    @Keep
    data class Operation<T>(
        @c_2("name") @a_2 var name: String = "",
        @c_2("result") @a_2 var result: Result? = null,
        @c_2("totalRows") @a_2 val totalRows: Int = -1,
        @c_2("Details") @a_2 val details: T? = null
    )

    @Keep
    data class Result(
        @c_2("error_code") @a_2 var errorCode: String = "",
        @c_2("message") @a_2 var message: String = "",
        @c_2("status") @a_2 var status: Boolean = false
    )
}
