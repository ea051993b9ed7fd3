// Stand-in for the changed-value set of Compose's SnapshotStateObserver (an androidx.collection
// MutableScatterSet): it is the real MutableScatterSet; its slot arrays (public JVM fields, Kotlin-internal)
// are handed out so the notifier can walk the filled slots.
package observation;

import androidx.collection.MutableScatterSet;

public final class ChangeSet {
    private final MutableScatterSet<Object> set = new MutableScatterSet<>(0);

    public Object[] getElements() { return set.elements; }
    public long[] getMetadata() { return set.metadata; }
    public boolean add(Object value) { return set.add(value); }
    public void clear() { set.clear(); }
}
