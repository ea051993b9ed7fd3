// The name the app's callers give the feedback SDK's screenshot annotation screen: the tree's
// ZennonixImageAnnotationActivity.
package com.zoho.zennonix.feedback.ui

internal typealias IZAImageAnnotationActivity = ZennonixImageAnnotationActivity
