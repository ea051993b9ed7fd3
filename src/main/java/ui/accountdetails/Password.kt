/*
 * Pairs a numeric status with password text, which may be null.
 */
package ui.accountdetails

data class Password(
    val status: Int,
    val data: String?
)
