/*
 * True only when every bit of the source mask is set in the event's source.
 */
package app.support;

import android.view.MotionEvent;

public abstract class MotionEventUtil {
    public static boolean hasSource(MotionEvent event, int source) {
        return (event.getSource() & source) == source;
    }
}
