package app.license

/**
 * What the licences screen shows: the loaded list or an error.
 */
sealed interface LicenseUiState
