// Stand-in for androidx.core's AutoScrollHelper (ListViewAutoScrollHelper) internals that the merged
// runnable app.pin.DeferredAction kind 15 reads: the list it scrolls and its ramp.
package app.autoscroll;

import android.widget.ListView;
import app.widget.DropDownList;

public class AutoScroller {
    public DropDownList targetView;
    public ListView listView;
    public ScrollRamp ramp = new ScrollRamp();
    public boolean animating, needsReset, needsCancel;

    public boolean shouldAnimate() {
        return listView != null && (listView.canScrollList(1) || listView.canScrollList(-1));
    }
}
