/*
 * Immutable key made from five values taken out of a LazyStateHolder, with equals and hashCode
 * computed over those values, so it can index hash maps such as the per-key timestamp buckets in
 * EventRecordTask.
 */
package app.support;

import app.base.Objects2;

import feedback.LazyStateHolder;

import java.util.Arrays;

public final class CacheKey {
    public final ModelInfo model;
    public final Boolean flag;
    public final TargetConfig config;
    public final OptionSet primary;
    public final OptionSet secondary;

    /**
     * Each holder slot is cast to its field type; a slot of another type throws
     * ClassCastException, while null passes through.
     */
    public CacheKey(LazyStateHolder holder) {
        this.model = (ModelInfo)holder.source;
        this.flag = (Boolean)holder.primaryStore;
        this.config = (TargetConfig)holder.factory;
        this.primary = (OptionSet)holder.extras;
        this.secondary = (OptionSet)holder.lazyValue;
    }

    @Override
    public final boolean equals(Object object) {
        // An identical reference returns true before any field is compared.
        if (object != this) {
            if (object instanceof CacheKey) {
                CacheKey other = (CacheKey) object;
                if (Objects2.isEqual(this.model, other.model) && Objects2.isEqual(null, null)
                        && Objects2.isEqual(this.flag, other.flag) && Objects2.isEqual(null, null)
                        && Objects2.isEqual(this.config, other.config)
                        && Objects2.isEqual(this.primary, other.primary)
                        && Objects2.isEqual(this.secondary, other.secondary)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        OptionSet optionSet = this.primary;
        OptionSet optionSet2 = this.secondary;
        // Uses the same slot order as equals, the two null slots included, so equal keys hash
        // equally; Arrays.hashCode accepts null elements.
        Object[] arrobject = new Object[]{this.model, null, this.flag, null, this.config, optionSet, optionSet2};
        return Arrays.hashCode(arrobject);
    }
}
