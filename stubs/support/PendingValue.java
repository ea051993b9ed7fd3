// Stand-in for androidx.lifecycle's ComputableLiveData: the live data it feeds (an androidx.lifecycle.h_2),
// its compute task (a g_2 of kind 0), both set by the maker, and the running/missed flags; fetchItem()
// computes the value.
package support;

import java.util.concurrent.atomic.AtomicBoolean;
import resources.ResourceItem;

public abstract class PendingValue {
    public final Object running = new AtomicBoolean(false);
    public final Object missed = new AtomicBoolean(true);
    public Object liveData;
    public Object task;

    public abstract ResourceItem fetchItem();
}
