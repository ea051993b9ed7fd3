/*
 * Data holder extending ApiResult<Nothing> with an Int code and a String message.
 */
package app.model

data class NetworkError(val code: Int, val message: String) : ApiResult<Nothing>()
