/*
 * Passes every touch on the view to the assist's forward gesture detector. The detector's return
 * value tells the view whether the touch was consumed.
 */
package app.ui.input;

import android.view.MotionEvent;
import android.view.View;

import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist;

public final class NestedScrollTouchListener
        implements View.OnTouchListener {

    public final ViewPagerNestedScrollAssist assist;
    public final int kind;


    public NestedScrollTouchListener(ViewPagerNestedScrollAssist passthru, int kind) {
        this.kind = kind;
        this.assist= passthru;
    }

    @Override  // View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int wKind = this.kind;
        ViewPagerNestedScrollAssist trigger = this.assist;

        // Both branches do the same thing, so kind currently has no effect on the result.
        switch (wKind) {
            case 0 -> {
                return trigger.getForwardGestureDetector().onTouchEvent(event);
            }
            default -> {
                return trigger.getForwardGestureDetector().onTouchEvent(event);
            }
        }
    }
}
