// Stand-in for the vendor feedback SDK's annotation view (the tree's com/zoho/zennonix/feedback/annotation/
// IZAImageAnnotation.kt needs the SDK's annotation view model, gesture helper and styleables, which can't be had):
// a plain view; app.transition.MultiActionFunction case 25 draws it onto a canvas.
package com.zoho.zennonix.feedback.annotation

import android.content.Context
import android.util.AttributeSet
import android.view.View

class IZAImageAnnotation(context: Context, attributeSet: AttributeSet) : View(context, attributeSet)
