/*
 * UI state that carries an error message and prints as Error(message=...).
 */
package app.license

data class ErrorState(val message: String) : LicenseUiState {
    override fun toString(): String = "Error(message=$message)"
}
