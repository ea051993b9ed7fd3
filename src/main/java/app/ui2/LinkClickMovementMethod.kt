package app.ui2

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * Link movement method whose link taps go to [clickHandler] and whose long presses on a link go to
 * [secondaryHandler] (app.support.linkify sets both); touches outside a link are handled as usual.
 */
class LinkClickMovementMethod : LinkMovementMethod() {
    var clickHandler: (() -> Any?)? = null
    var secondaryHandler: (() -> Any?)? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            if (layout != null) {
                val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                if (buffer.getSpans(offset, offset, ClickableSpan::class.java).isNotEmpty()) {
                    if (event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()) {
                        secondaryHandler?.invoke()
                    } else {
                        clickHandler?.invoke()
                    }
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
