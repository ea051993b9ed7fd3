/*
 * Immutable group of four strings that SendFeedbackAction reads from intent extras.
 */
package app.feedback2

data class DeviceMeta(
    val orientation: String,
    val screenName: String,
    val type: String,
    val source: String
)
