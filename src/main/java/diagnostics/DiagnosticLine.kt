package diagnostics

/**
 * One line of the diagnostics shown with feedback: a heading or an entry under it.
 */
data class DiagnosticLine(val text: String, val isHeading: Boolean)
