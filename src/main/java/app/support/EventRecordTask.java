/*
 * Task that appends one timestamp to the bucket for its CacheKey inside the owner's aggregated
 * on-device barcode detection state, then asks the owner whether a send is due now. When it is,
 * the send time goes into lastSentTimes and a TaskRunnable for the owner and callback is handed to
 * the shared executor. Otherwise run ends after recording.
 */
package app.support;

import android.os.SystemClock;

import app.compat2.TaskRunnable;
import app.executors.SharedExecutor;
import app.holder.ValueHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class EventRecordTask implements Runnable {
    public final MetricsOwner owner;
    public final CacheKey key;
    public final long timestamp;
    public final ValueHolder callback;

    public EventRecordTask(MetricsOwner owner, CacheKey key, long timestamp, ValueHolder callback) {
        EventType eventTypeUnknownEvent = EventType.UNKNOWN_EVENT;
        this.owner = owner;
        this.key = key;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final void run() {
        EventType type = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        MetricsOwner metricsOwner = this.owner;
        HashMap eventStates = metricsOwner.eventStates;
        // The store for this event type is created on first use, so the get below finds one.
        if (!eventStates.containsKey(type)) {
            eventStates.put(type, new EmptyImmutableList());
        }
        EmptyImmutableList store = (EmptyImmutableList) eventStates.get(type);
        Long boxedTimestamp = Long.valueOf(this.timestamp);
        ArrayHashMap map = store.items;
        CacheKey onDeviceKey = this.key;
        Collection bucket = (Collection) map.get(onDeviceKey);
        if (bucket == null) {
            // A fresh bucket starts with the first timestamp; later runs with an equal key append
            // to it, keeping call order.
            ArrayList<Long> newBucket = new ArrayList<>(3);
            boolean added = newBucket.add(boxedTimestamp);
            if (!added) {
                throw new AssertionError("New Collection violated the Collection spec");
            }
            map.put(onDeviceKey, newBucket);
        } else {
            bucket.add(boxedTimestamp);
        }
        // elapsedRealtime counts from boot, so changes to the wall clock do not shift the send
        // check.
        long nowMs = SystemClock.elapsedRealtime();
        if (!metricsOwner.shouldSend(type, nowMs)) {
            return;
        }
        // The time is stored before queuing, so the next check sees this send.
        metricsOwner.lastSentTimes.put(type, nowMs);
        TaskRunnable taskRunnable = new TaskRunnable(metricsOwner, this.callback);
        SharedExecutor.INSTANCE.execute(taskRunnable);
    }
}
