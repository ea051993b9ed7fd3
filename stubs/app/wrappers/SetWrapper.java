// Stand-in for androidx.collection's ScatterSetWrapper (Kotlin-internal): a read-only Set over a ScatterSet whose slot arrays are handed out.
package app.wrappers;

import androidx.collection.ScatterSet;
import java.util.AbstractSet;
import java.util.Iterator;

public final class SetWrapper extends AbstractSet<Object> {
    private final ScatterSet<Object> set;

    public SetWrapper(ScatterSet<Object> set) { this.set = set; }

    public SetWrapper getBacking() { return this; }
    public Object[] getElements() { return set.elements; }
    public long[] getMetadata() { return set.metadata; }

    @Override public Iterator<Object> iterator() { return set.asSet().iterator(); }
    @Override public int size() { return set.getSize(); }
}
