package app.feedback

import app.attachment.FeedbackAttachment

/** The feedback screen's saved draft. */
class FeedbackState(
    val feedbackMessage: String,
    val accounts: List<String>,
    val guestAccounts: List<String>,
    val selectedIndex: Int,
    val isLogsEnabled: Boolean,
    val isDiagnosticsEnabled: Boolean,
    val attachments: List<FeedbackAttachment>,
)
