// Stand-in for Compose's AndroidComposeView hover resend: the last hover event and its time, sent
// again with another action.
package app.hover;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class HoverTrackingView extends View {
    public MotionEvent lastHoverEvent;
    public long lastEventTime;

    public HoverTrackingView(Context context) { super(context); }

    public void sendHoverEvent(MotionEvent event, int action, long eventTime, boolean forceHover) {
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setAction(action);
        dispatchGenericMotionEvent(copy);
        copy.recycle();
    }
}
