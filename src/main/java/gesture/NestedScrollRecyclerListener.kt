package gesture

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist

/**
 * Lets the assist's second gesture detector see a list's touches; the list gives them up only
 * for a horizontal swipe.
 */
class NestedScrollRecyclerListener(private val assist: ViewPagerNestedScrollAssist) :
    RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
        assist.backwardGestureDetector.onTouchEvent(e)
}
