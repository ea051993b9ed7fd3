package app.model

/**
 * Failed result.
 *
 * @property code Error code.
 * @property message Error description.
 */
data class Failure(
    val code: Int,
    val message: String
) : ApiResult<Nothing>()
