package ui.accountdetails

/** A password fetch's outcome: the status code (200 done, 102 still pending, others failed) and the password. */
data class PasswordResult(val status: Int, val data: String?)
