/*
 * Claims horizontal swipes, as judged by a ViewPagerNestedScrollAssist, and in mode 0 also claims
 * the down event.
 */
package app.ui.input

import android.view.GestureDetector
import android.view.MotionEvent
import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist

class NestedScrollGestureListener(
    private val assist: ViewPagerNestedScrollAssist,
    private val mode: Int
) : GestureDetector.SimpleOnGestureListener() {

    // Mode 0 claims the down event; any other mode lets it pass.
    override fun onDown(e: MotionEvent): Boolean = when (mode) {
        0 -> true
        else -> false
    }

    /**
     * e1 is forced non-null. Other scrolls fall through to the default, which returns false.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean = if (assist.isHorizontalSwipe(e1!!, e2)) true else super.onScroll(e1, e2, distanceX, distanceY)
}
