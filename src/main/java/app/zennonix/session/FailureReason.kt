package app.zennonix.session

/**
 * Outcome of a call to the SDK backend, as ApiResponse reads it from the reply's "result" and
 * "error_code".
 */
enum class FailureReason {
    NONE,
    SUCCESS,
    INVALID_DATA,
    SESSION_TOKEN_EXPIRED,
    INVALID_UUID,
    REFRESH_TOKEN_EXPIRED,
    URL_THROTTLING_ERROR,
    INVALID_ATTEMPT,
    UNKNOWN_HOST,
    UNKNOWN_FAILURE
}
