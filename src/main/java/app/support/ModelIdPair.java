/*
 * Value object holding a ModelKey and an Integer id read from a Builder, with equals and hashCode
 * built over the same fields.
 */
package app.support;

import app.common.Objects2;
import app.holder.Builder;
import java.util.Arrays;

public final class ModelIdPair {
    public final Integer id;
    public final ModelKey key;

    public ModelIdPair(Builder builder) {
        // The builder's fields are cast, so a builder holding other types fails here with
        // ClassCastException.
        this.key = (ModelKey) builder.key;
        this.id = (Integer) builder.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModelIdPair)) {
            return false;
        }
        ModelIdPair modelIdPair = (ModelIdPair) obj;
        return Objects2.equal(this.key, modelIdPair.key) && Objects2.equal(this.id, modelIdPair.id) && Objects2.equal(null, null) && Objects2.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash covers key, id and two constant null slots, so equal keys and ids give equal
        // hashes.
        return Arrays.hashCode(new Object[]{this.key, this.id, null, null});
    }
}
