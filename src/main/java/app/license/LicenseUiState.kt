package app.license

/**
 * What the licences screen shows: loading, the loaded list or an error.
 */
sealed interface LicenseUiState

object LoadingState : LicenseUiState {
    override fun toString(): String = "Loading"
}
