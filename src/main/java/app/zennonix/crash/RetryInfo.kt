/*
 * Groups a retry count with first and last attempt timestamps, each nullable.
 */
package app.zennonix.crash

data class RetryInfo(
    val retryCount: Int?,
    val firstAttemptTimestamp: Long?,
    val lastAttemptTimestamp: Long?
)
