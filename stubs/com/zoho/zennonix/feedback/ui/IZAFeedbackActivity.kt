// Stand-in for the vendor SDK's feedback screen (the tree's com/zoho/zennonix/feedback/ui/IZAFeedbackActivity.kt
// needs the feedback SDK's missing core: ZennonixFeedbackViewModel, FeedbackHolder, FeedbackAttachment,
// FeedbackState, the quartz RecordingResult, ...): the screen app.feedback.FeedbackUtils opens, with
// nothing on it.
package com.zoho.zennonix.feedback.ui

import androidx.appcompat.app.AppCompatActivity

internal class IZAFeedbackActivity : AppCompatActivity()
