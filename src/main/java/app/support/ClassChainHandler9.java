/*
 * ObjectEncoder singleton that registers a MutableLiveData entry chain on class initialization and
 * throws from encode.
 */
package app.support;

import common.DurationFormatter;
import encoders.ObjectEncoder;

public final class ClassChainHandler9 implements ObjectEncoder {
    public static final ClassChainHandler9 INSTANCE = new ClassChainHandler9();

    static {
        // Three nested levels, indices 1 to 3, built innermost-first, then stored once.
        FooterAdapter.storeUnmodifiableCopy(DurationFormatter.entryOf(MutableLiveData.class, FooterAdapter.createIndexedValue(DurationFormatter.entryOf(MutableLiveData.class, FooterAdapter.createIndexedValue(DurationFormatter.entryOf(MutableLiveData.class, new IntTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Never returns normally; context is unused.
        throw DurationFormatter.toThrowable(value);
    }
}
