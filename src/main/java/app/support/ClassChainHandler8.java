/*
 * ObjectEncoder singleton whose initializer registers a two-level MutableLiveData chain and whose
 * encode always throws.
 */
package app.support;

import common.DurationFormatter;
import encoders.ObjectEncoder;

public final class ClassChainHandler8 implements ObjectEncoder {
    public static final ClassChainHandler8 INSTANCE = new ClassChainHandler8();

    static {
        // Wraps the IntTag(1) entry at index 2 before storing it; runs once per class load.
        FooterAdapter.storeUnmodifiableCopy(DurationFormatter.entryOf(MutableLiveData.class, FooterAdapter.createIndexedValue(DurationFormatter.entryOf(MutableLiveData.class, new IntTag(1)), 2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // The thrown object is derived from value alone.
        throw DurationFormatter.toThrowable(value);
    }
}
