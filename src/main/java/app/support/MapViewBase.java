/*
 * Base for map-like views that build a DbKey map view and a KeySetView over the subclass's items
 * on first use and cache them. Both getters cast this to EmptyImmutableList, so they work only on
 * that subclass. Equality, hashing and text all go through the cached DbKey view.
 */
package app.support;

import java.util.Map;
import java.util.Set;

public abstract class MapViewBase {
    /**
     * Both fields are transient and filled on first access, so a deserialized instance rebuilds
     * its views on demand.
     */
    public transient KeySetView keySetView;
    public transient DbKey entrySetView;

    public MapViewBase() {
    }

    /**
     * Builds the view from the subclass's items on the first call and returns the same instance
     * afterwards.
     */
    public final Map getMap() {
        DbKey dbKey = entrySetView;
        if (dbKey == null) {
            EmptyImmutableList emptyImmutableList = (EmptyImmutableList) this;
            DbKey created = new DbKey(emptyImmutableList, emptyImmutableList.items);
            entrySetView = created;
            return created;
        }
        return dbKey;
    }

    public final Set getKeySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView == null) {
            EmptyImmutableList emptyImmutableList = (EmptyImmutableList) this;
            KeySetView created = new KeySetView(emptyImmutableList, emptyImmutableList.items);
            this.keySetView = created;
            return created;
        }
        return keySetView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapViewBase)) {
            return false;
        }
        // Two MapViewBase objects compare through their map views' equals, whatever their concrete
        // classes.
        return getMap().equals(((MapViewBase) obj).getMap());
    }

    @Override
    public final int hashCode() {
        // The hash and the text come from the DbKey's items, not from the view object itself.
        return ((DbKey) getMap()).items.hashCode();
    }

    @Override
    public final String toString() {
        return ((DbKey) getMap()).items.toString();
    }

    public MapViewBase(int i) {
    }
}
