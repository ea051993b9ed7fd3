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
) : ApiResult<T>() {
    /** The payload as its type; the merged suspend blocks read a success's payload under this name. */
    @Suppress("UNCHECKED_CAST")
    val data: T get() = body as T
}
