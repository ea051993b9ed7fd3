/*
 * A touch listener whose key picks its behaviour. Key 0 clears an EditText when its end area is
 * touched. Key 1 feeds every event to a ScaleGestureDetector and consumes it. Any other key times
 * releases on a ClickDebouncer and then calls its handleClick.
 */
package app.ui2

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.EditText

import debounce.ClickDebouncer

class ViewTouchListener(private val param:Any?,private val key:Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        when(key){
            0->{
                val editText = param as EditText
                // The end zone is the view's total end padding, which includes an end drawable. A
                // release there clears the EditText in param, which need not be v, and the whole
                // touch is consumed.
                if (v is EditText && event!!.x >= v.width - v.totalPaddingEnd) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        editText.setText("")
                    }
                    return true // Consume the event if it's on the drawableEnd
                }

                // Touches outside the end zone call performClick on the param EditText and then
                // fall through to v's own handling.
                editText.performClick()
                return false
            }
            1->{
                val scaleDetector = param as ScaleGestureDetector
                scaleDetector.onTouchEvent(event!!)
                return true
            }
            else->{
                val clickDebouncer = param as ClickDebouncer
                if (event!!.action == MotionEvent.ACTION_UP ) {
                    val elapsed = SystemClock.uptimeMillis() - clickDebouncer.lastClickTime
                    // A gap over 300 ms, or a negative one, resets firstClick before handleClick.
                    // The flag is then set true and the time is stamped, so a second release
                    // within 300 ms reaches handleClick with firstClick still true.
                    if (elapsed < 0 || elapsed > 300) {
                        clickDebouncer.firstClick = false
                    }

                    clickDebouncer.handleClick()

                    clickDebouncer.firstClick = true
                    clickDebouncer.lastClickTime = SystemClock.uptimeMillis()
                }
                // Returning false leaves every event, releases included, to the view's own
                // handling.
                return false
            }
        }
    }
}
