/*
 * ObjectEncoder singleton whose class initializer registers a nested chain of MutableLiveData
 * entries, and whose encode never completes normally.
 */
package app.support;

import common.DurationFormatter;
import encoders.ObjectEncoder;

public final class ClassChainHandler3 implements ObjectEncoder {
    public static final ClassChainHandler3 INSTANCE = new ClassChainHandler3();

    static {
        // Runs once, at first use of the class: entries nest innermost-first with indices 1 to 4,
        // each wrapped by createIndexedValue, and storeUnmodifiableCopy receives the outermost.
        FooterAdapter.storeUnmodifiableCopy(DurationFormatter.entryOf(MutableLiveData.class, FooterAdapter.createIndexedValue(DurationFormatter.entryOf(MutableLiveData.class, FooterAdapter.createIndexedValue(DurationFormatter.entryOf(MutableLiveData.class, FooterAdapter.createIndexedValue(DurationFormatter.entryOf(MutableLiveData.class, new IntTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Throws what DurationFormatter.toThrowable builds from the value; context is unused.
        throw DurationFormatter.toThrowable(value);
    }
}
