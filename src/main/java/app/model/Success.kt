package app.model

/**
 * Successful result.
 *
 * @property body The payload, or `null` when there is none.
 */
data class Success<T>(
    val body: T?,
    val message: String = "",
    val totalRows: Int = -1
) : ApiResult<T>()
