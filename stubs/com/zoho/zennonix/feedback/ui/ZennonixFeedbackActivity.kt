// The vendor feedback SDK's newer feedback screen (the tree's com/zoho/zennonix/feedback/ui/ZennonixFeedbackActivity.kt
// needs the SDK's missing core: core.AppticsModule, feedbackdata, models.Attachment, ...): the same screen as the
// stand-in IZAFeedbackActivity that app.feedback.FeedbackUtils opens.
package com.zoho.zennonix.feedback.ui

internal typealias ZennonixFeedbackActivity = IZAFeedbackActivity
